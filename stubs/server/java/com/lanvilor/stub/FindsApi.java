package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The 发现 articles and the travel guides (guide/, fragment/GuideFragment): the article list with
 * search and paging, an article's praise state (praise_type "6") and its H5 page, and a guide's
 * days, item details and the tickets and hotels its panel offers (praise: YueyouApi; the shopping
 * list itself: SpotsApi; favourites: CommentApi). JsonModel envelope, except GUIDE_DETAIL
 * (KindinRestClient). State in data/finds.json: "finds" (articles), "guides" (days with their
 * items; scenic_code_data names spots of "scenics").
 */
public class FindsApi {

	private static final String[] FIND_FIELDS = { "find_id", "find_title", "find_description", "find_pic",
			"recommend_pic", "url" };

	public static void register(final StubServer server) {
		// articles whose title or description holds search_key; page_index counts from 1
		server.onConstant("GUIDE_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				String key = req.str("search_key").trim();
				JsonArray rows = new JsonArray();
				for (JsonElement e : server.list("finds")) {
					JsonObject f = e.getAsJsonObject();
					if (f.get("find_title").getAsString().contains(key) || f.get("find_description").getAsString().contains(key)) {
						rows.add(find(server, f, req.str("member_id")));
					}
				}
				return Reply.ext(StubServer.page(rows, req.integer("page_index", 1) - 1, req.integer("page_size", 10)));
			}
		});
		server.onConstant("FIND_INFO", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject f = server.find("finds", "find_id", req.str("find_id"));
				if (f == null) {
					return Reply.model(1, "该发现已下架", "");
				}
				return Reply.ext(find(server, f, req.str("member_id")));
			}
		});
		// the article page FindInfoActivity loads (url of the article); the app's copy links its spot
		// or destination through the page's "android" bridge, the shared copy doesn't
		server.onPath("/hpage/find/detail.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject f = server.find("finds", "find_id", req.str("findId"));
				if (f == null) {
					return Reply.html("<html><body><p>该发现已下架</p></body></html>");
				}
				int praises = 0;
				for (JsonElement e : server.list("praises")) {
					JsonObject p = e.getAsJsonObject();
					praises += "6".equals(p.get("praise_type").getAsString())
							&& f.get("find_id").getAsString().equals(p.get("object_id").getAsString()) ? 1 : 0;
				}
				StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>");
				html.append(f.get("find_title").getAsString()).append("</title></head><body><img src=\"")
						.append(f.get("find_pic").getAsString()).append("\" width=\"100%\"><h2>")
						.append(f.get("find_title").getAsString()).append("</h2><p>")
						.append(f.get("content").getAsString()).append("</p><p>").append(praises).append("人觉得赞</p>");
				if (!"true".equals(req.str("sharedPage"))) {
					String code = f.get("scenic_spot_code").getAsString();
					String product = f.get("product_id").getAsString();
					if (code.length() > 0) {
						html.append("<a href=\"javascript:android.toScenicDetail('").append(code).append("')\">去看看这个度假地</a>");
					} else if (product.length() > 0) {
						html.append("<a href=\"javascript:android.toOverseasInfo('").append(product).append("')\">去看看这个目的地</a>");
					}
				}
				return Reply.html(html.append("</body></html>").toString());
			}
		});
		// the guide's days without the item details; is_collect from the member's favourites (type "0")
		server.onConstant("GUIDE_LIST_INTRO", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject g = server.find("guides", "guides_id", req.str("guides_id"));
				if (g == null) {
					return Reply.model(1, "攻略不存在", "");
				}
				JsonArray days = new JsonArray();
				for (JsonElement d : g.getAsJsonArray("days")) {
					JsonObject day = d.getAsJsonObject().deepCopy();
					for (JsonElement item : day.getAsJsonArray("data")) {
						item.getAsJsonObject().remove("guide_info");
					}
					days.add(day);
				}
				JsonArray codes = g.getAsJsonArray("scenic_code_data");
				JsonObject first = codes.size() > 0 ? server.find("scenics", "scenic_spot_code", codes.get(0).getAsString()) : null;
				JsonObject ext = new JsonObject();
				ext.addProperty("productName", first != null ? first.get("scenic_name").getAsString() : "");
				ext.addProperty("is_collect",
						CommentApi.favourite(server, req.str("member_id"), "0", g.get("guides_id").getAsString()) != null ? "1" : "0");
				ext.add("scenic_code_data", codes);
				ext.add("guides_info_data", days);
				return Reply.ext(ext);
			}
		});
		// an item's detail page (HTML text in ext)
		server.onConstant("GUIDE_LIST_INFO", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject g = server.find("guides", "guides_id", req.str("guides_id"));
				if (g != null) {
					for (JsonElement d : g.getAsJsonArray("days")) {
						for (JsonElement item : d.getAsJsonObject().getAsJsonArray("data")) {
							if (req.str("guides_line_order").equals(item.getAsJsonObject().get("guides_line_order").getAsString())) {
								return Reply.ext(item.getAsJsonObject().get("guide_info").getAsString());
							}
						}
					}
				}
				return Reply.model(1, "暂无详情", "");
			}
		});
		// the tickets and hotels of the guide's spots, each marked when the member's shopping list has it
		server.onConstant("GUIDE_DETAIL", new Handler() {
			@Override
			public Reply handle(Request req) {
				String memberId = req.str("member_id");
				JsonObject g = server.find("guides", "guides_id", req.str("guides_id"));
				JsonArray rows = new JsonArray();
				for (JsonElement c : g != null ? g.getAsJsonArray("scenic_code_data") : new JsonArray()) {
					JsonObject spot = server.find("scenics", "scenic_spot_code", c.getAsString());
					if (spot == null) {
						continue;
					}
					JsonArray tickets = new JsonArray();
					for (JsonElement t : spot.getAsJsonArray("tickets")) {
						JsonObject ticket = t.getAsJsonObject().deepCopy();
						ticket.addProperty("in_outside_flg", spot.get("in_outside_flg").getAsString());
						ticket.addProperty("isShoppingOrder", SpotsApi.inList(server, memberId, "1",
								ticket.get("product_id").getAsString(), ticket.get("sub_product_id").getAsString()) ? "1" : "0");
						tickets.add(ticket);
					}
					JsonArray hotels = new JsonArray();
					if (spot.get("hotels").isJsonArray()) {
						for (JsonElement h : spot.getAsJsonArray("hotels")) {
							JsonObject hotel = h.getAsJsonObject().deepCopy();
							hotel.addProperty("isShoppingOrder",
									SpotsApi.inList(server, memberId, "2", hotel.get("hotel_id").getAsString(), "") ? "1" : "0");
							hotels.add(hotel);
						}
					}
					JsonObject row = SpotsApi.pick(spot, "scenic_name", "scenic_spot_code");
					row.add("scenic_product_data", tickets);
					row.add("recommendHotel_data", hotels);
					rows.add(row);
				}
				return Reply.data(rows);
			}
		});
	}

	/** An article as the list shows it, is_praise for that member. */
	static JsonObject find(StubServer server, JsonObject f, String memberId) {
		JsonObject row = SpotsApi.pick(f, FIND_FIELDS);
		row.addProperty("is_praise", YueyouApi.praise(server, "6", f.get("find_id").getAsString(), memberId) != null ? "1" : "0");
		return row;
	}
}

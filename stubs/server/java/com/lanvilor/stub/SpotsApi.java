package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the holiday spots (scenic/): the lists by tab and theme, the search, the detail with
 * its introduction, and the shopping list the detail adds tickets and hotels to. The older screens
 * read the KindinRestClient envelope ({"resultStatus","data"}) except the introduction (JsonModel).
 * State in data/spots.json: "scenics" (spots with their tickets and hotels, in_outside_flg "1" abroad),
 * "destinations" (abroad), "shoppingList" (member_id, shopping_type 1 ticket / 2 hotel, scenic_spot_code,
 * product_id, sub_product_id, product_type). Comments and favourites: CommentApi.
 */
public class SpotsApi {

	/** VacationLandListFragment's theme codes; VacationLandJumpFragment sends the labels. */
	static final Map<String, String> THEMES = new HashMap<String, String>();
	static {
		THEMES.put("1", "海岛");
		THEMES.put("2", "邮轮");
		THEMES.put("3", "温泉");
		THEMES.put("4", "亲子");
		THEMES.put("5", "情侣");
		THEMES.put("6", "全家");
	}

	private static final String[] LIST_FIELDS = { "scenic_name", "product_pic", "city_name", "level", "market_price",
			"give_integral", "scenic_spot_code", "sales_price", "car_service", "scenic_draw", "address", "comment_count",
			"browse_count", "sale_count" };

	private static int batches;

	public static void register(final StubServer server) {
		// scenic_type "1" nearby: every spot in China, nearest to position-x/-y first (those without a
		// position last); "2" inland; "3" abroad;
		// theme_code "" for all, else a label or its code; pages of pageSize from pageIndex 1
		server.onConstant("NEW_PRODUCT_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				final String theme = theme(req.str("theme_code"));
				String flag = "3".equals(req.str("scenic_type")) ? "1" : "0";
				String city = req.str("city");
				// ScenicSpotSearchActivity sends the search box's text
				String key = req.str("searchKey").trim();
				List<JsonObject> spots = new ArrayList<JsonObject>();
				for (JsonElement e : server.list("scenics")) {
					JsonObject spot = e.getAsJsonObject();
					if (flag.equals(spot.get("in_outside_flg").getAsString()) && hasTheme(spot, theme)
							&& (city.length() == 0 || city.startsWith(spot.get("city_name").getAsString()))
							&& spot.get("scenic_name").getAsString().contains(key)) {
						spots.add(spot);
					}
				}
				if ("1".equals(req.str("scenic_type")) && req.str("position-x").length() > 0) {
					final double lng = Double.parseDouble(req.str("position-x"));
					final double lat = Double.parseDouble(req.str("position-y"));
					Collections.sort(spots, new Comparator<JsonObject>() {
						@Override
						public int compare(JsonObject a, JsonObject b) {
							return Double.compare(distance(a, lng, lat), distance(b, lng, lat));
						}
					});
				}
				JsonArray rows = new JsonArray();
				for (JsonObject spot : spots) {
					rows.add(pick(spot, LIST_FIELDS));
				}
				return Reply.data(StubServer.page(rows, req.integer("pageIndex", 1) - 1, req.integer("pageSize", 10)));
			}
		});
		server.onConstant("NEW_ABROAD_PRODUCT_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				String theme = theme(req.str("theme_code"));
				JsonArray rows = new JsonArray();
				for (JsonElement e : server.list("destinations")) {
					JsonObject d = e.getAsJsonObject();
					if (hasTheme(d, theme)) {
						rows.add(pick(d, "destination_id", "destination_name", "destination_title_pics", "destination_level",
								"comment_count", "browse_count", "sale_count"));
					}
				}
				return Reply.data(StubServer.page(rows, req.integer("page_index", 1) - 1, req.integer("page_size", 10)));
			}
		});
		// a spot matches by its name, city, address or a ticket's name (type "1"-"4"); the first page
		// opens a batch whose number the later pages send back
		server.onConstant("SCENIC_SEARCH", new Handler() {
			@Override
			public Reply handle(Request req) {
				String key = req.str("searchKey").trim();
				String batchNo = req.str("batchNo").length() > 0 ? req.str("batchNo") : "B" + (++batches);
				JsonArray rows = new JsonArray();
				for (JsonElement e : server.list("scenics")) {
					JsonObject spot = e.getAsJsonObject();
					String type = null;
					String subName = "";
					if (key.length() == 0) {
						break;
					} else if (spot.get("scenic_name").getAsString().contains(key)) {
						type = "1";
					} else if (spot.get("city_name").getAsString().contains(key)) {
						type = "2";
					} else if (spot.get("address").getAsString().contains(key)) {
						type = "3";
					} else {
						for (JsonElement t : spot.getAsJsonArray("tickets")) {
							if (t.getAsJsonObject().get("sub_product_name").getAsString().contains(key)) {
								type = "4";
								subName = t.getAsJsonObject().get("sub_product_name").getAsString();
								break;
							}
						}
					}
					if (type != null) {
						JsonObject row = pick(spot, "scenic_name", "level", "address", "car_service", "scenic_draw",
								"give_integral", "city_name", "product_pic", "scenic_spot_code", "browse_count",
								"comment_count", "sale_count");
						row.addProperty("sub_product_name", subName);
						row.addProperty("type", type);
						row.addProperty("batchNo", batchNo);
						rows.add(row);
					}
				}
				return Reply.data(StubServer.page(rows, req.integer("pageIndex", 1) - 1, req.integer("pageSize", 10)));
			}
		});
		// the spot, its recommended spots, packages, tickets and hotels; in the member's shopping
		// list or favourites as the member_id says; resultStatus "1" for an unknown spot
		server.onConstant("NEW_PRODUCT_DETAIL", new Handler() {
			@Override
			public Reply handle(Request req) {
				String code = req.str("scenic_spot_code");
				String memberId = req.str("member_id");
				JsonObject spot = server.find("scenics", "scenic_spot_code", code);
				if (spot == null) {
					return Reply.data("1", "", "暂无度假地信息");
				}
				JsonObject data = pick(spot, "scenic_name", "product_pic", "scenic_features", "product_description",
						"address", "in_outside_flg", "city_name", "longitude", "latitude");
				data.addProperty("scenic_draw", spot.get("scenic_draw").getAsInt() > 0 ? spot.get("draw_url").getAsString() : "");
				data.addProperty("is_favourite", CommentApi.favourite(server, memberId, "5", code) != null ? "1" : "0");
				JsonArray recommend = new JsonArray();
				for (JsonElement c : spot.getAsJsonArray("recommend")) {
					JsonObject other = server.find("scenics", "scenic_spot_code", c.getAsString());
					if (other != null) {
						recommend.add(pick(other, "scenic_name", "product_pic", "level", "give_integral", "scenic_spot_code",
								"car_service", "scenic_draw", "address", "comment_count", "browse_count", "sale_count"));
					}
				}
				data.add("recommendScenic_data", recommend);
				JsonArray packages = new JsonArray();
				for (JsonElement e : server.list("combos")) {
					JsonObject combo = e.getAsJsonObject();
					if (code.equals(combo.get("scenic_spot_code").getAsString())) {
						JsonObject p = pick(combo, "product_id", "product_name", "product_notice");
						p.addProperty("low_selling_price", String.valueOf(ComboApi.amount(combo, null)));
						packages.add(p);
					}
				}
				data.add("pakages_info_list", packages);
				JsonArray tickets = new JsonArray();
				for (JsonElement t : spot.getAsJsonArray("tickets")) {
					JsonObject ticket = t.getAsJsonObject().deepCopy();
					ticket.addProperty("isShoppingOrder", inList(server, memberId, "1",
							ticket.get("product_id").getAsString(), ticket.get("sub_product_id").getAsString()) ? "1" : "0");
					tickets.add(ticket);
				}
				data.add("scenic_product_data", tickets);
				if (spot.get("hotels").isJsonArray()) {
					JsonArray hotels = new JsonArray();
					for (JsonElement h : spot.getAsJsonArray("hotels")) {
						JsonObject hotel = h.getAsJsonObject().deepCopy();
						hotel.addProperty("isShoppingOrder",
								inList(server, memberId, "2", hotel.get("hotel_id").getAsString(), "") ? "1" : "0");
						hotels.add(hotel);
					}
					data.add("recommendHotel_data", hotels);
				} else {
					data.addProperty("recommendHotel_data", "");
				}
				OldmiscApi.detail(server, data, spot, memberId);
				return Reply.data(data);
			}
		});
		// JsonModel; sent without a charset, as the client re-reads the description's ISO-8859-1
		// bytes as UTF-8
		server.onConstant("PRODUCT_INTRODUCE_INFO", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject spot = server.find("scenics", "scenic_spot_code", req.str("scenic_spot_code"));
				JsonObject o = new JsonObject();
				if (spot == null) {
					o.addProperty("code", 1);
					o.addProperty("text", "暂无度假地信息");
					o.addProperty("ext", "");
				} else {
					JsonObject ext = new JsonObject();
					ext.add("scenic_spot_code", spot.get("scenic_spot_code"));
					ext.add("scenicName", spot.get("scenic_name"));
					ext.add("scenicDescription", spot.get("scenicDescription"));
					o.addProperty("code", 0);
					o.addProperty("text", "");
					o.add("ext", ext);
				}
				return Reply.bytes("application/json", o.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		// the member's count and the name of the item added last
		server.onConstant("SHOPPING_LIST_COUNT", new Handler() {
			@Override
			public Reply handle(Request req) {
				String memberId = req.str("member_id");
				int count = 0;
				String name = "";
				for (JsonElement e : server.list("shoppingList")) {
					JsonObject item = e.getAsJsonObject();
					if (memberId.length() > 0 && memberId.equals(item.get("member_id").getAsString())) {
						count++;
						name = itemName(server, item);
					}
				}
				JsonObject data = new JsonObject();
				data.addProperty("count", count);
				data.addProperty("shoppingOrderName", name);
				return Reply.data(data);
			}
		});
		// kept once per member and item
		server.onConstant("SHOPPING_LIST_ADD", new Handler() {
			@Override
			public Reply handle(Request req) {
				String memberId = req.str("member_id");
				if (memberId.length() == 0) {
					return Reply.data("1", "", "请先登录");
				}
				if (inList(server, memberId, req.str("shopping_type"), req.str("product_id"), req.str("sub_product_id"))) {
					return Reply.data("1", "", "已添加到购物单，不可重复添加！");
				}
				JsonObject item = new JsonObject();
				item.addProperty("shopping_id", server.nextId("shoppingList", "shopping_id"));
				for (String f : new String[] { "member_id", "shopping_type", "scenic_spot_code", "product_id",
						"sub_product_id", "product_type" }) {
					item.addProperty(f, req.str(f));
				}
				server.list("shoppingList").add(item);
				return Reply.data(item);
			}
		});
	}

	static String theme(String code) {
		return THEMES.containsKey(code) ? THEMES.get(code) : code;
	}

	static boolean hasTheme(JsonObject o, String theme) {
		if (theme.length() == 0) {
			return true;
		}
		for (JsonElement t : o.getAsJsonArray("themes")) {
			String label = t.getAsString();
			// 邮轮 is also spelt 游轮
			if (label.equals(theme) || label.replace('邮', '游').equals(theme.replace('邮', '游'))) {
				return true;
			}
		}
		return false;
	}

	/** Degrees apart, good enough to order spots by; a spot without a position is furthest. */
	static double distance(JsonObject spot, double lng, double lat) {
		if (spot.get("longitude").getAsString().length() == 0) {
			return Double.MAX_VALUE;
		}
		double dx = Double.parseDouble(spot.get("longitude").getAsString()) - lng;
		double dy = Double.parseDouble(spot.get("latitude").getAsString()) - lat;
		return dx * dx + dy * dy;
	}

	static JsonObject pick(JsonObject from, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			o.add(f, from.get(f));
		}
		return o;
	}

	static boolean inList(StubServer server, String memberId, String type, String productId, String subProductId) {
		for (JsonElement e : server.list("shoppingList")) {
			JsonObject item = e.getAsJsonObject();
			if (item.get("member_id").getAsString().equals(memberId) && item.get("shopping_type").getAsString().equals(type)
					&& item.get("product_id").getAsString().equals(productId)
					&& item.get("sub_product_id").getAsString().equals(subProductId)) {
				return true;
			}
		}
		return false;
	}

	/** The ticket's or hotel's name. */
	static String itemName(StubServer server, JsonObject item) {
		JsonObject spot = server.find("scenics", "scenic_spot_code", item.get("scenic_spot_code").getAsString());
		if (spot == null) {
			return "";
		}
		boolean ticket = "1".equals(item.get("shopping_type").getAsString());
		JsonElement products = spot.get(ticket ? "tickets" : "hotels");
		if (products.isJsonArray()) {
			for (JsonElement p : products.getAsJsonArray()) {
				JsonObject o = p.getAsJsonObject();
				if (ticket && o.get("sub_product_id").getAsString().equals(item.get("sub_product_id").getAsString())) {
					return o.get("sub_product_name").getAsString();
				}
				if (!ticket && o.get("hotel_id").getAsString().equals(item.get("product_id").getAsString())) {
					return o.get("hotel_csname").getAsString();
				}
			}
		}
		return "";
	}
}

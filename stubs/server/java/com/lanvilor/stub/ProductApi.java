package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Endpoints of the product page (newapp): the product detail (ProductInfo, BookingWriteActivity),
 * favourites (ProductInfo, CollectActivity), comments (CommentListActivity, PubCommentActivity)
 * and the hotel page SubDetailActivity shows. State: "products" and "themes" (data/browse.json),
 * the members (oldmain's "users"); "productDetails" (itinerary, hotels, tickets, texts and the price
 * list of each product), "productCollects" and "productComments" in data/product.json.
 */
public class ProductApi {

	static final String[] TEXTS = { "packetType", "tripFeature", "costAllocation", "bookingRequirement",
			"backToRule", "kindlyReminder", "couponAmount" };
	static final String[] LISTS = { "packetTrips", "hotelProducts", "ticketProducts" };
	static final String[] BASE = { "productId", "productName", "productSubName", "productType", "region",
			"introPic", "listPic", "lowPrice", "peopleCount", "tripDays", "tripNights", "latitude", "longitude",
			"productAddress" };

	public static void register(final StubServer server) {
		// the product with its themes, itinerary, hotels, tickets and notes
		server.onPath("/productAPI/getProductDetail.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject product = server.find("products", "productId", req.str("productId"));
				if (product == null) {
					return Reply.result("1", "该产品不存在");
				}
				return Reply.result(detail(server, product));
			}
		});
		server.onPath("/communicateAPI/checkCollect.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				return Reply.result(collect(server, req) == null ? "0" : "1");
			}
		});
		server.onPath("/communicateAPI/addCollect.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				if (server.find("users", "memberId", req.str("memberId")) == null) {
					return Reply.result("1", "请先登录");
				}
				if (server.find("products", "productId", req.str("productId")) == null) {
					return Reply.result("1", "该产品不存在");
				}
				if (collect(server, req) == null) {
					JsonObject c = new JsonObject();
					c.addProperty("memberId", req.str("memberId"));
					c.addProperty("productId", req.str("productId"));
					c.addProperty("createTime", now());
					server.list("productCollects").add(c);
				}
				return Reply.result("收藏成功");
			}
		});
		server.onPath("/communicateAPI/cancelCollect.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject c = collect(server, req);
				if (c == null) {
					return Reply.result("1", "未收藏该产品");
				}
				server.list("productCollects").remove(c);
				return Reply.result("取消收藏");
			}
		});
		// the member's favourites, newest first, each with its product
		server.onPath("/communicateAPI/listCollect.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonElement e : server.list("productCollects")) {
					if (e.getAsJsonObject().get("memberId").getAsString().equals(req.str("memberId"))) {
						found.add(e.getAsJsonObject());
					}
				}
				JsonArray items = new JsonArray();
				for (JsonObject c : newestFirst(found)) {
					JsonObject product = server.find("products", "productId", c.get("productId").getAsString());
					if (product != null) {
						JsonObject item = new JsonObject();
						item.addProperty("createTime", c.get("createTime").getAsString());
						item.add("productBase", product);
						items.add(item);
					}
				}
				return Reply.result(paged(items, req));
			}
		});
		// a product's comments, newest first, each with its member's nickname and picture
		server.onPath("/communicateAPI/listComment.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonElement e : server.list("productComments")) {
					if (e.getAsJsonObject().get("productId").getAsString().equals(req.str("productId"))) {
						found.add(e.getAsJsonObject());
					}
				}
				JsonArray items = new JsonArray();
				for (JsonObject c : newestFirst(found)) {
					JsonObject item = c.deepCopy();
					JsonObject member = server.find("users", "memberId", c.get("memberId").getAsString());
					JsonObject m = new JsonObject();
					m.addProperty("memberId", c.get("memberId").getAsString());
					m.addProperty("nickname", member == null ? "" : member.get("memberName").getAsString());
					m.addProperty("headPic", member == null ? "" : MeApi.photo(server, member));
					item.add("member", m);
					items.add(item);
				}
				return Reply.result(paged(items, req));
			}
		});
		// request: grade, comment, productId, member{memberId}
		server.onPath("/communicateAPI/addComment.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				String memberId = req.has("member") ? req.get("member").getAsJsonObject().get("memberId").getAsString() : "";
				if (server.find("users", "memberId", memberId) == null) {
					return Reply.result("1", "请先登录");
				}
				if (server.find("products", "productId", req.str("productId")) == null) {
					return Reply.result("1", "该产品不存在");
				}
				int grade = req.integer("grade", 0);
				if (req.str("comment").trim().length() == 0 || grade < 1 || grade > 5) {
					return Reply.result("1", "请输入评论内容和评分");
				}
				JsonObject c = new JsonObject();
				c.addProperty("commentId", server.nextId("productComments", "commentId"));
				c.addProperty("productId", req.str("productId"));
				c.addProperty("memberId", memberId);
				c.addProperty("grade", String.valueOf(grade));
				c.addProperty("comment", req.str("comment").trim());
				c.addProperty("createTime", now());
				server.list("productComments").add(c);
				return Reply.result("发表成功");
			}
		});
		// the hotel page of an itinerary's hotel
		server.onPath("/hpage/detail/hotel.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject hotel = hotel(server, req.str("hotel_id"));
				if (hotel == null) {
					return Reply.html("<html><body><p>该酒店不存在</p></body></html>");
				}
				return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + hotel.get("productName").getAsString()
						+ "</title></head><body><img src=\"" + hotel.get("listPic").getAsString() + "\" width=\"100%\">"
						+ "<h2>" + hotel.get("productName").getAsString() + "</h2><p>" + hotel.get("hotelStar").getAsString()
						+ "星级</p><p>" + hotel.get("productDesc").getAsString() + "</p></body></html>");
			}
		});
	}

	/** The product's list fields, its extra details (texts and lists empty when it has none) and its themes. */
	static JsonObject detail(StubServer server, JsonObject product) {
		JsonObject d = details(server, product.get("productId").getAsString());
		JsonObject result = new JsonObject();
		for (String f : BASE) {
			result.add(f, product.get(f));
		}
		for (String f : TEXTS) {
			result.addProperty(f, d == null ? "" : d.get(f).getAsString());
		}
		for (String f : LISTS) {
			result.add(f, d == null ? new JsonArray() : d.get(f));
		}
		JsonArray themes = new JsonArray();
		for (JsonElement id : product.getAsJsonArray("themeIds")) {
			JsonObject theme = server.find("themes", "themeId", id.getAsString());
			if (theme != null) {
				JsonObject t = new JsonObject();
				t.add("themeName", theme.get("themeName"));
				t.add("categoryId", theme.get("categoryId"));
				themes.add(t);
			}
		}
		result.add("themes", themes);
		return result;
	}

	static JsonObject details(StubServer server, String productId) {
		return server.find("productDetails", "productId", productId);
	}

	static JsonObject hotel(StubServer server, String hotelId) {
		for (JsonElement d : server.list("productDetails")) {
			for (JsonElement trip : d.getAsJsonObject().getAsJsonArray("packetTrips")) {
				for (JsonElement h : trip.getAsJsonObject().getAsJsonArray("productHotels")) {
					if (h.getAsJsonObject().get("productId").getAsString().equals(hotelId)) {
						return h.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	static JsonObject collect(StubServer server, Request req) {
		for (JsonElement e : server.list("productCollects")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("memberId").getAsString().equals(req.str("memberId"))
					&& c.get("productId").getAsString().equals(req.str("productId"))) {
				return c;
			}
		}
		return null;
	}

	/** paging "1": page pageIndex (from 0) of pageSize (default 10); otherwise everything. */
	static JsonArray paged(JsonArray items, Request req) {
		if ("1".equals(req.str("paging"))) {
			return StubServer.page(items, req.integer("pageIndex", 0), req.integer("pageSize", 10));
		}
		return items;
	}

	static List<JsonObject> newestFirst(List<JsonObject> items) {
		Collections.sort(items, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString());
			}
		});
		return items;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

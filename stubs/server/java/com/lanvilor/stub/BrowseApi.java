package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Endpoints for browsing products (newapp envelope): the product and theme lists of
 * /productAPI/getList.html for every searchType the app sends, the related themes of a theme and
 * the hot search words. State: "themes", "products" and "hotSearchWords" in data/browse.json; a
 * product belongs to the themes (destinations and topics) named in its "themeIds", and a theme's
 * productCount is counted from them. Only products on sale (status "1") are listed.
 */
public class BrowseApi {
	/** Nearby products: within this many km of the sent position, nearest first. */
	static final double NEARBY_KM = 300;

	public static void register(final StubServer server) {
		// searchType 1: themes of category searchId (2 destinations, 3 topics), optionally of one region;
		// 2: products in every theme of searchId ("10" or "10,34"); 3: products matching searchWords,
		// or near latitude/longitude; 5: recommended products. paging "1" pages by pageIndex (from 0)
		// and pageSize (default 10); otherwise everything comes as page 0 and later pages are empty.
		server.onPath("/productAPI/getList.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				String type = req.str("searchType");
				JsonArray items;
				if ("1".equals(type)) {
					items = themes(server, req.str("searchId"), req.str("region"));
				} else if ("2".equals(type)) {
					items = inThemes(server, req.str("searchId").split(","));
				} else if ("3".equals(type) && req.has("latitude")) {
					items = nearby(server, req.str("latitude"), req.str("longitude"));
				} else if ("3".equals(type)) {
					items = matching(server, req.str("searchWords"));
				} else if ("5".equals(type)) {
					items = new JsonArray();
					for (JsonElement p : onSale(server)) {
						if ("1".equals(p.getAsJsonObject().get("isRecommend").getAsString())) {
							items.add(p);
						}
					}
				} else {
					return Reply.result("1", "不支持的查询类型");
				}
				int pageIndex = req.integer("pageIndex", 0);
				if ("1".equals(req.str("paging"))) {
					return Reply.result(StubServer.page(items, pageIndex, req.integer("pageSize", 10)));
				}
				return Reply.result(pageIndex > 0 ? new JsonArray() : items);
			}
		});
		// the themes of category categoryId that share a product with theme themeId
		server.onPath("/productAPI/themeRelatedThemeList.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				String themeId = req.str("themeId");
				JsonArray related = new JsonArray();
				for (JsonElement t : themes(server, req.str("categoryId"), "")) {
					String id = t.getAsJsonObject().get("themeId").getAsString();
					if (!id.equals(themeId) && inThemes(server, new String[] { themeId, id }).size() > 0) {
						related.add(t);
					}
				}
				return Reply.result(related);
			}
		});
		server.onPath("/productAPI/getHotSearchWords.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				return Reply.result(server.list("hotSearchWords"));
			}
		});
	}

	/** The shown themes (status "1") of a category (and region, unless ""), by sortNum, each with its productCount. */
	static JsonArray themes(StubServer server, String categoryId, String region) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : server.list("themes")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("categoryId").getAsString().equals(categoryId) && "1".equals(t.get("status").getAsString())
					&& (region.length() == 0 || t.get("region").getAsString().equals(region))) {
				JsonObject copy = t.deepCopy();
				copy.addProperty("productCount",
						String.valueOf(inThemes(server, new String[] { t.get("themeId").getAsString() }).size()));
				found.add(copy);
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Integer.parseInt(a.get("sortNum").getAsString()) - Integer.parseInt(b.get("sortNum").getAsString());
			}
		});
		JsonArray items = new JsonArray();
		for (JsonObject t : found) {
			items.add(t);
		}
		return items;
	}

	/** The products that belong to every one of the themes. */
	static JsonArray inThemes(StubServer server, String[] themeIds) {
		JsonArray items = new JsonArray();
		for (JsonElement p : onSale(server)) {
			List<String> own = ids(p.getAsJsonObject());
			boolean all = true;
			for (String id : themeIds) {
				all &= own.contains(id.trim());
			}
			if (all) {
				items.add(p);
			}
		}
		return items;
	}

	/** The products whose name, subname, address or one of whose themes holds the words. */
	static JsonArray matching(StubServer server, String words) {
		JsonArray items = new JsonArray();
		for (JsonElement e : onSale(server)) {
			JsonObject p = e.getAsJsonObject();
			StringBuilder text = new StringBuilder();
			text.append(p.get("productName").getAsString()).append(' ').append(p.get("productSubName").getAsString())
					.append(' ').append(p.get("productAddress").getAsString());
			for (String id : ids(p)) {
				JsonObject theme = server.find("themes", "themeId", id);
				if (theme != null) {
					text.append(' ').append(theme.get("themeName").getAsString());
				}
			}
			if (text.indexOf(words.trim()) >= 0) {
				items.add(p);
			}
		}
		return items;
	}

	/** The products within NEARBY_KM of the position, nearest first; none for a position that is no number. */
	static JsonArray nearby(StubServer server, String latitude, String longitude) {
		final double lat, lng;
		try {
			lat = Double.parseDouble(latitude);
			lng = Double.parseDouble(longitude);
		} catch (NumberFormatException e) {
			return new JsonArray();
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : onSale(server)) {
			if (km(e.getAsJsonObject(), lat, lng) <= NEARBY_KM) {
				found.add(e.getAsJsonObject());
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(km(a, lat, lng), km(b, lat, lng));
			}
		});
		JsonArray items = new JsonArray();
		for (JsonObject p : found) {
			items.add(p);
		}
		return items;
	}

	/** Great-circle distance in km from a product to a position. */
	static double km(JsonObject p, double lat, double lng) {
		double lat2 = Math.toRadians(Double.parseDouble(p.get("latitude").getAsString()));
		double lng2 = Math.toRadians(Double.parseDouble(p.get("longitude").getAsString()));
		double lat1 = Math.toRadians(lat);
		double d = Math.sin(lat1) * Math.sin(lat2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.cos(Math.toRadians(lng) - lng2);
		return 6371 * Math.acos(Math.min(1, Math.max(-1, d)));
	}

	/** The products on sale (status "1"): only they are listed. */
	static JsonArray onSale(StubServer server) {
		JsonArray items = new JsonArray();
		for (JsonElement p : server.list("products")) {
			if ("1".equals(p.getAsJsonObject().get("status").getAsString())) {
				items.add(p);
			}
		}
		return items;
	}

	private static List<String> ids(JsonObject product) {
		List<String> ids = new ArrayList<String>();
		for (JsonElement id : product.getAsJsonArray("themeIds")) {
			ids.add(id.getAsString());
		}
		return ids;
	}
}

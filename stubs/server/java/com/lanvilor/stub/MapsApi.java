package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The map screens' calls (navigation/): spots near a position (JsonModel), the spots recommended
 * with a spot (KindinRestClient), the self-guide H5 pages TourGuideActivity loads with their
 * "android" bridge links, and the reverse geocoder HotelDetailMapActivity asks for the city it
 * stands in. All from "scenics" (data/spots.json); distances are great-circle metres.
 */
public class MapsApi {

	private static final String[] SPOT_FIELDS = { "scenic_spot_code", "scenic_name", "longitude", "latitude",
			"product_pic", "market_price", "sales_price", "level", "give_integral", "car_service", "scenic_draw", "address" };

	public static void register(final StubServer server) {
		// spots within range metres of position_x (longitude) / position_y (latitude), nearest first
		server.onConstant("YUEYOU_NEAR_SCENERY", new Handler() {
			@Override
			public Reply handle(Request req) {
				double lng = Double.parseDouble(req.str("position_x"));
				double lat = Double.parseDouble(req.str("position_y"));
				int range = req.integer("range", 20000);
				JsonArray rows = new JsonArray();
				for (JsonObject spot : nearest(server, lng, lat)) {
					JsonObject row = spot(spot, lng, lat);
					if (row.get("distance").getAsInt() <= range) {
						rows.add(row);
					}
				}
				return Reply.ext(StubServer.page(rows, 0, req.integer("page_size", 15)));
			}
		});
		// the spot's recommended spots, with their distance from it
		server.onConstant("SUGGEST_PRODUCTS", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject from = server.find("scenics", "scenic_spot_code", req.str("scenic_spot_code"));
				JsonArray rows = new JsonArray();
				if (from != null) {
					double lng = Double.parseDouble(from.get("longitude").getAsString());
					double lat = Double.parseDouble(from.get("latitude").getAsString());
					for (JsonElement code : from.getAsJsonArray("recommend")) {
						JsonObject spot = server.find("scenics", "scenic_spot_code", code.getAsString());
						if (spot != null) {
							rows.add(spot(spot, lng, lat));
						}
					}
				}
				return Reply.data(rows);
			}
		});
		// 自导游: the spots that have a hand-drawn guide, each with its detail, guide and map links
		server.onPath("/hpIndex/guidedDraw/index.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>自导游</title></head><body>");
				for (JsonElement e : server.list("scenics")) {
					JsonObject s = e.getAsJsonObject();
					if (s.get("scenic_draw").getAsInt() != 1) {
						continue;
					}
					String code = s.get("scenic_spot_code").getAsString();
					String name = s.get("scenic_name").getAsString();
					html.append("<h3>").append(name).append("</h3><p>")
							.append(link("详情", "'" + code + "'"))
							.append(link("手绘导览", "'" + s.get("draw_url").getAsString() + "','" + name + "'"))
							.append(link("地图", "'" + code + "','" + name + "','" + s.get("level").getAsString() + "','"
									+ s.get("longitude").getAsString() + "','" + s.get("latitude").getAsString() + "','"
									+ s.get("product_pic").getAsString() + "','" + s.get("address").getAsString() + "','"
									+ s.get("city_name").getAsString() + "','" + s.get("in_outside_flg").getAsString() + "'"))
							.append("</p>");
				}
				return Reply.html(html.append("</body></html>").toString());
			}
		});
		// a spot's hand-drawn guide page (its draw_url)
		server.onPrefix("/h5/guide/", new Handler() {
			@Override
			public Reply handle(Request req) {
				String code = req.path.substring("/h5/guide/".length()).replace(".html", "");
				JsonObject s = server.find("scenics", "scenic_spot_code", code);
				if (s == null) {
					return Reply.failure(404, "no guide for " + code);
				}
				return Reply.html("<html><head><meta charset=\"utf-8\"></head><body><h3>" + s.get("scenic_name").getAsString()
						+ "手绘导览</h3><img src=\"" + s.get("product_pic").getAsString() + "\" width=\"100%\"><p>"
						+ s.get("scenicDescription").getAsString() + "</p></body></html>");
			}
		});
		// location=lat,lng: the city and address of the nearest spot
		server.onPath("/geocoder", new Handler() {
			@Override
			public Reply handle(Request req) {
				String[] location = req.str("location").split(",");
				double lat = Double.parseDouble(location[0]);
				double lng = Double.parseDouble(location[1]);
				// Unlike a real reverse geocoder, which resolves the address at the given
				// coordinates, this one answers with the city and address of whichever spot in
				// "scenics" lies nearest to the point, however far away that spot is. The same
				// city name and address therefore come back for every position that has that spot
				// as its nearest.
				JsonObject near = nearest(server, lng, lat).get(0);
				JsonObject address = new JsonObject();
				address.addProperty("city", near.get("city_name").getAsString() + "市");
				address.addProperty("formatted_address", near.get("address").getAsString());
				JsonObject result = new JsonObject();
				result.add("addressComponent", address);
				JsonObject reply = new JsonObject();
				reply.addProperty("status", "OK");
				reply.add("result", result);
				return Reply.json(reply);
			}
		});
	}

	/** The spots, nearest to the position first. */
	static List<JsonObject> nearest(StubServer server, final double lng, final double lat) {
		List<JsonObject> spots = new ArrayList<JsonObject>();
		for (JsonElement e : server.list("scenics")) {
			spots.add(e.getAsJsonObject());
		}
		Collections.sort(spots, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(BrowseApi.km(a, lat, lng), BrowseApi.km(b, lat, lng));
			}
		});
		return spots;
	}

	/** A spot as the map lists show it, distance in whole metres from the position. */
	static JsonObject spot(JsonObject spot, double lng, double lat) {
		JsonObject row = SpotsApi.pick(spot, SPOT_FIELDS);
		row.addProperty("distance", String.valueOf(Math.round(BrowseApi.km(spot, lat, lng) * 1000)));
		return row;
	}

	private static String link(String text, String args) {
		return "<a href=\"javascript:android.toScenicDetail(" + args + ")\">" + text + "</a> ";
	}
}

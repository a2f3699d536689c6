package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Endpoints of the hotel screens (hotel/**): cities, search, detail, rooms with nightly prices,
 * booking notes and new orders (unsubmitted, status "5"; OrdersApi commits them with an optional
 * cash coupon and shows them). All use the JsonModel envelope. State: "hotelCities",
 * "hotelHotCities" and "hotels" (each with its "rooms") in data/hotel.json; the orders go to
 * orders' "hotelOrders".
 */
public class HotelApi {

	static final String DAY = "yyyy-MM-dd";

	public static void register(final StubServer server) {
		// request: none (the body is "null"); ext: the cities by first letter; hotData: the hot ones
		server.onConstant("HOTEL_CITY_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				List<JsonObject> cities = objects(server.list("hotelCities"));
				Collections.sort(cities, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return text(a, "city_first_spell").compareTo(text(b, "city_first_spell"));
					}
				});
				JsonArray hot = new JsonArray();
				for (JsonElement name : server.list("hotelHotCities")) {
					JsonObject city = server.find("hotelCities", "city_name", name.getAsString());
					if (city != null) {
						hot.add(city);
					}
				}
				JsonObject reply = envelope(0, "", Reply.tree(cities));
				reply.add("hotData", hot);
				return Reply.json(reply);
			}
		});
		// request: scenic_spot_code, address, keyword, star_level "1,3", min_price, max_price, order_by
		// price/star_level, order_type asc/desc, page_index (from 1), page_size, position_x/position_y
		server.onConstant("HOTEL_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				String scenic = req.str("scenic_spot_code");
				String address = req.str("address");
				String keyword = req.str("keyword");
				List<String> levels = req.str("star_level").isEmpty() ? null : Arrays.asList(req.str("star_level").split(","));
				int min = req.integer("min_price", 0);
				int max = req.integer("max_price", Integer.MAX_VALUE);
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject hotel : objects(server.list("hotels"))) {
					String city = text(hotel, "city_name");
					int price = lowestPrice(hotel);
					if ((!scenic.isEmpty() && !"0".equals(scenic) && !scenic.equals(text(hotel, "scenic_spot_code")))
							|| (!address.isEmpty() && !address.contains(city) && !text(hotel, "address").contains(address))
							|| (!keyword.isEmpty() && !text(hotel, "hotel_csname").contains(keyword) && !text(hotel, "address").contains(keyword))
							|| (levels != null && !levels.contains(text(hotel, "star_level")))
							|| price < min || price > max) {
						continue;
					}
					JsonObject item = new JsonObject();
					for (String field : new String[] { "hotel_id", "hotel_csname", "hotel_cname", "hotel_picture", "star_level",
							"hotel_type", "payment_mode", "city_name", "position_x", "position_y", "is_commision" }) {
						item.addProperty(field, text(hotel, field));
					}
					item.addProperty("price", String.valueOf(price));
					item.addProperty("give_integral", mostIntegral(hotel));
					item.addProperty("distance", distance(hotel, req.str("position_x"), req.str("position_y")));
					found.add(item);
				}
				final String orderBy = req.str("order_by");
				if (!orderBy.isEmpty()) {
					final int sign = "desc".equals(req.str("order_type")) ? -1 : 1;
					Collections.sort(found, new Comparator<JsonObject>() {
						public int compare(JsonObject a, JsonObject b) {
							int c = "price".equals(orderBy)
									? Integer.compare(Integer.parseInt(text(a, "price")), Integer.parseInt(text(b, "price")))
									: text(a, orderBy).compareTo(text(b, orderBy));
							return sign * c;
						}
					});
				}
				JsonArray all = (JsonArray) Reply.tree(found);
				return Reply.ext(StubServer.page(all, req.integer("page_index", 1) - 1, req.integer("page_size", 10)));
			}
		});
		// request: hotel_id, member_id, start_date; is_collect from the member's favourites of type "9"
		server.onConstant("HOTEL_INFO", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject hotel = server.find("hotels", "hotel_id", req.str("hotel_id"));
				if (hotel == null) {
					return Reply.model(1, "酒店不存在", "");
				}
				JsonObject info = hotel.deepCopy();
				info.remove("rooms");
				info.remove("reserve_note");
				String collect = "0";
				for (JsonObject f : objects(server.list("favourites"))) {
					if ("9".equals(text(f, "collect_type")) && req.str("hotel_id").equals(text(f, "collect_id"))
							&& req.str("member_id").equals(text(f, "member_id"))) {
						collect = "1";
					}
				}
				info.addProperty("is_collect", collect);
				return Reply.ext(info);
			}
		});
		// request: hotel_id, hotel_type, start_date, end_date; each room priced night by night
		server.onConstant("HOTEL_ROOM_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject hotel = server.find("hotels", "hotel_id", req.str("hotel_id"));
				if (hotel == null) {
					return Reply.model(1, "酒店不存在", "");
				}
				List<String> nights = nights(req.str("start_date"), req.str("end_date"));
				if (nights.isEmpty()) {
					return Reply.model(1, "离店日期须晚于入住日期", "");
				}
				JsonArray rooms = new JsonArray();
				for (JsonObject room : objects(hotel.getAsJsonArray("rooms"))) {
					JsonObject item = room.deepCopy();
					int price = room.get("price").getAsInt();
					item.remove("price");
					item.remove("rule_description");
					item.add("nightly_price_data", nightlyPrices(nights, price));
					item.addProperty("total_price", price * nights.size());
					item.addProperty("average_price", price);
					JsonObject rule = new JsonObject();
					rule.addProperty("rule_description", text(room, "rule_description"));
					item.add("couponRule_list", rule);
					rooms.add(item);
				}
				return Reply.ext(rooms);
			}
		});
		// request: hotel_id, room_type_id; ext: the note as text
		server.onConstant("HOTEL_RESERVE_NOTE", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject hotel = server.find("hotels", "hotel_id", req.str("hotel_id"));
				return hotel == null ? Reply.model(1, "酒店不存在", "") : Reply.ext(text(hotel, "reserve_note"));
			}
		});
		// request: the booking (see HotelRoomReserveActivity.createOrder); the total is the room's
		// price x nights x rooms; the order is kept unsubmitted (status "5"); orders_no at top level
		server.onConstant("HOTEL_ORDER_CREATE", new Handler() {
			@Override
			public Reply handle(Request req) {
				if (req.str("member_id").isEmpty()) {
					return Reply.model(1, "请先登录", "");
				}
				JsonObject hotel = server.find("hotels", "hotel_id", req.str("hotel_id"));
				JsonObject room = hotel == null ? null : room(hotel, req.str("room_id"));
				if (room == null) {
					return Reply.model(1, "房间不存在", "");
				}
				if ("1".equals(text(room, "isFull"))) {
					return Reply.model(1, "该房型已满房", "");
				}
				int rooms = req.integer("room_num", 0);
				if (rooms < 1 || rooms > 10) {
					return Reply.model(1, "房间数须为1到10间", "");
				}
				List<String> nights = nights(req.str("start_date"), req.str("end_date"));
				if (nights.isEmpty()) {
					return Reply.model(1, "离店日期须晚于入住日期", "");
				}
				int price = room.get("price").getAsInt();
				String id = server.nextId("hotelOrders", "id");
				JsonObject order = new JsonObject();
				order.addProperty("id", id);
				order.addProperty("orders_no", "H" + id);
				// "hotel room", as HotelOrderListAdapter splits it
				order.addProperty("order_name", text(hotel, "hotel_csname") + " " + text(room, "room_name"));
				order.addProperty("order_status", "5");
				order.addProperty("member_id", req.str("member_id"));
				order.addProperty("hotel_id", text(hotel, "hotel_id"));
				order.addProperty("hotel_name", text(hotel, "hotel_csname"));
				order.addProperty("hotel_picture", text(hotel, "hotel_picture"));
				order.addProperty("hotel_facilities", text(hotel, "facilities"));
				order.addProperty("room_id", text(room, "room_id"));
				order.addProperty("start_date", req.str("start_date"));
				order.addProperty("end_date", req.str("end_date"));
				order.addProperty("room_num", String.valueOf(rooms));
				order.addProperty("customer_names", req.str("customer_names"));
				order.addProperty("contact_mobile", req.str("contact_mobile"));
				order.addProperty("order_remark", req.str("order_remark"));
				order.addProperty("payment_type", req.str("payment_type"));
				order.addProperty("total_amount", String.valueOf(price * nights.size() * rooms));
				order.addProperty("commision", "");
				order.add("nightly_price_data", nightlyPrices(nights, price));
				server.list("hotelOrders").add(order);
				JsonObject reply = envelope(0, "", Reply.tree(""));
				reply.addProperty("orders_no", text(order, "orders_no"));
				return Reply.json(reply);
			}
		});
	}

	static JsonObject envelope(int code, String text, JsonElement ext) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("text", text);
		o.add("ext", ext);
		return o;
	}

	static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : array) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	static JsonObject room(JsonObject hotel, String roomId) {
		for (JsonObject room : objects(hotel.getAsJsonArray("rooms"))) {
			if (roomId.equals(text(room, "room_id"))) {
				return room;
			}
		}
		return null;
	}

	static int lowestPrice(JsonObject hotel) {
		int low = Integer.MAX_VALUE;
		for (JsonObject room : objects(hotel.getAsJsonArray("rooms"))) {
			low = Math.min(low, room.get("price").getAsInt());
		}
		return low == Integer.MAX_VALUE ? 0 : low;
	}

	static int mostIntegral(JsonObject hotel) {
		int most = 0;
		for (JsonObject room : objects(hotel.getAsJsonArray("rooms"))) {
			most = Math.max(most, room.get("give_integral").getAsInt());
		}
		return most;
	}

	/** Metres from the asked position (x longitude, y latitude), else the hotel's own distance to its spot. */
	static String distance(JsonObject hotel, String x, String y) {
		try {
			double lat1 = Math.toRadians(Double.parseDouble(y));
			double lat2 = Math.toRadians(Double.parseDouble(text(hotel, "position_y")));
			double dLng = Math.toRadians(Double.parseDouble(text(hotel, "position_x")) - Double.parseDouble(x));
			double c = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
			return String.valueOf(Math.round(6371000 * Math.acos(Math.min(1, c))));
		} catch (NumberFormatException e) {
			return text(hotel, "distance");
		}
	}

	/** The nights of a stay (their dates), empty when the dates don't make one. */
	static List<String> nights(String start, String end) {
		List<String> nights = new ArrayList<String>();
		SimpleDateFormat df = new SimpleDateFormat(DAY);
		try {
			Date last = df.parse(end);
			Calendar c = Calendar.getInstance();
			c.setTime(df.parse(start));
			while (c.getTime().before(last) && nights.size() < 31) {
				nights.add(df.format(c.getTime()));
				c.add(Calendar.DATE, 1);
			}
		} catch (ParseException e) {
			nights.clear();
		}
		return nights;
	}

	static JsonArray nightlyPrices(List<String> nights, int price) {
		JsonArray prices = new JsonArray();
		for (String night : nights) {
			JsonObject o = new JsonObject();
			o.addProperty("date", night);
			o.addProperty("price", price);
			prices.add(o);
		}
		return prices;
	}
}

package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Endpoints of the destinations and their one-day tours (short_tour/, JsonModel envelope): a
 * destination with its packages, spots and tours, the spot and tour lists, and, through ComboApi's
 * SHORT_TOUR_INFO_LIST and SHORT_TOUR_CREATE_ORDER (the paths the combos share), a tour with its
 * dated prices and a tour order. State in data/shorttour.json: "shortTours" (a tour of a
 * destination_id; it leaves every day from today + advance_days for departure_days days, at
 * adult_price / children_price, on Saturdays and Sundays at the weekend_ prices) and
 * "destinationScenics" (the spots of a destination). Destinations are spots' "destinations",
 * packages are combo's "combos" that name a destination_id, orders go to combo's "tourOrders"
 * (product_type "3").
 */
public class ShortTourApi {

	private static final String[] BASE_FIELDS = { "product_id", "product_type", "give_integral", "rally_info",
			"product_name", "product_level", "product_title_pics", "product_info_pics", "product_description",
			"product_notice", "product_trip", "product_supplier", "product_characteristic", "advance_days",
			"payment_type", "product_address", "product_validity_start", "product_validity_end", "language",
			"team_buying_count", "hotel_shuttle", "locality_type" };

	public static void register(final StubServer server) {
		server.onConstant("CITY_PRODUCT_DETAIL", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject destination = server.find("destinations", "destination_id", req.str("destination_id"));
				if (destination == null) {
					return Reply.model(1, "该目的地不存在", new JsonObject());
				}
				JsonObject ext = new JsonObject();
				ext.add("desInfoVO", SpotsApi.pick(destination, "destination_description", "destination_id",
						"destination_info_pics", "destination_level", "destination_name", "destination_title_pics"));
				JsonArray packages = new JsonArray();
				for (JsonElement e : server.list("combos")) {
					JsonObject combo = e.getAsJsonObject();
					if (req.str("destination_id").equals(OldmainApi.str(combo, "destination_id"))) {
						JsonObject row = SpotsApi.pick(combo, "product_id", "product_name", "product_notice", "give_integral");
						row.addProperty("low_selling_price", String.valueOf(ComboApi.amount(combo, null)));
						packages.add(row);
					}
				}
				ext.add("pakages_info_list", packages);
				ext.add("scenicInfo_list", scenics(server, req.str("destination_id")));
				ext.add("one_day_travel", tours(server, req.str("destination_id")));
				return Reply.ext(ext);
			}
		});
		server.onConstant("CITY_SCENIC_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				if (server.find("destinations", "destination_id", req.str("destination_id")) == null) {
					return Reply.model(1, "该目的地不存在", new JsonArray());
				}
				return Reply.ext(StubServer.page(scenics(server, req.str("destination_id")),
						req.integer("page_index", 1) - 1, req.integer("page_size", 10)));
			}
		});
		server.onConstant("CITY_PRODUCT_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				if (server.find("destinations", "destination_id", req.str("destination_id")) == null) {
					return Reply.model(1, "该目的地不存在", new JsonArray());
				}
				return Reply.ext(StubServer.page(tours(server, req.str("destination_id")),
						req.integer("page_index", 1) - 1, req.integer("page_size", 10)));
			}
		});
	}

	/** SHORT_TOUR_INFO_LIST for a tour: its base info and its dated prices; null if no tour has the id. */
	static Reply info(StubServer server, Request req) {
		JsonObject tour = server.find("shortTours", "product_id", req.str("product_id"));
		if (tour == null) {
			return null;
		}
		JsonObject ext = new JsonObject();
		ext.addProperty("server_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		ext.add("product_base_info", base(tour));
		ext.add("day_prics", days(tour));
		return Reply.ext(ext);
	}

	/**
	 * SHORT_TOUR_CREATE_ORDER for a tour: the day (sub_product_id and booking_date) must be one the
	 * tour leaves on, one tourist a ticket; the total is the day's prices times the counts. Null if no
	 * tour has the id.
	 */
	static Reply createOrder(StubServer server, Request req) {
		JsonObject tour = server.find("shortTours", "product_id", req.str("product_id"));
		if (tour == null) {
			return null;
		}
		JsonObject day = null;
		for (JsonElement e : days(tour)) {
			JsonObject d = e.getAsJsonObject();
			if (d.get("sub_product_id").getAsString().equals(req.str("sub_product_id"))
					&& d.get("day").getAsString().equals(req.str("booking_date"))) {
				day = d;
			}
		}
		if (day == null) {
			return Reply.model(1, "该团期不可预订", new JsonObject());
		}
		int adults = req.integer("product_adult_counts", 0);
		int children = req.integer("product_children_counts", 0);
		if (adults < 0 || children < 0 || adults + children == 0) {
			return Reply.model(1, "请选择出游人数", new JsonObject());
		}
		String names = req.str("use_user_name");
		if ((names.length() == 0 ? 0 : names.split(",").length) != adults + children) {
			return Reply.model(1, "请选择" + (adults + children) + "位游客", new JsonObject());
		}
		if (req.str("contacts_username").length() == 0 || req.str("contacts_phone").length() == 0) {
			return Reply.model(1, "联系人未填写完整", new JsonObject());
		}
		int adultPrice = day.get("adult_price").getAsInt();
		int childPrice = day.get("children_price").getAsInt();
		String total = String.valueOf(adults * adultPrice + children * childPrice);
		long no = Math.max(80000001L, Long.parseLong(server.nextId("tourOrders", "order_no")));
		JsonObject order = new JsonObject();
		order.addProperty("order_no", String.valueOf(no));
		order.addProperty("member_id", req.str("member_id"));
		order.add("product_id", tour.get("product_id"));
		order.add("product_type", tour.get("product_type"));
		order.add("product_name", tour.get("product_name"));
		order.add("product_info", base(tour));
		order.addProperty("order_status", "0");
		order.addProperty("order_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		order.addProperty("booking_date", req.str("booking_date"));
		order.addProperty("buy_count", String.valueOf(adults + children));
		order.addProperty("receivable_amount", total);
		order.addProperty("total_paid_in_amount", total);
		order.addProperty("paid_in_cash", total);
		order.addProperty("paid_in_integral", "0");
		for (String f : new String[] { "payment_type", "coupon_id", "use_user_name", "use_user_phone",
				"use_user_certificate_type", "use_user_certificate_no", "contacts_username", "contacts_phone",
				"contacts_email", "transfer_address", "member_remarks" }) {
			order.addProperty(f, req.str(f));
		}
		JsonObject sub = new JsonObject();
		sub.add("product_id", day.get("sub_product_id"));
		sub.addProperty("adult_ordered_count", String.valueOf(adults));
		sub.add("adult_selling_price", day.get("adult_price"));
		sub.addProperty("children_ordered_count", String.valueOf(children));
		sub.add("children_selling_price", day.get("children_price"));
		JsonArray subs = new JsonArray();
		subs.add(sub);
		order.add("subOrderInfoVo_List", subs);
		server.list("tourOrders").add(order);
		JsonObject ext = new JsonObject();
		ext.add("order_no", order.get("order_no"));
		return Reply.ext(ext);
	}

	private static JsonArray scenics(StubServer server, String destinationId) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : server.list("destinationScenics")) {
			if (destinationId.equals(OldmainApi.str(e.getAsJsonObject(), "destination_id"))) {
				rows.add(e);
			}
		}
		return rows;
	}

	private static JsonArray tours(StubServer server, String destinationId) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : server.list("shortTours")) {
			if (destinationId.equals(OldmainApi.str(e.getAsJsonObject(), "destination_id"))) {
				rows.add(base(e.getAsJsonObject()));
			}
		}
		return rows;
	}

	/** A tour as the screens read it; its prices are the lowest adult price of its days. */
	private static JsonObject base(JsonObject tour) {
		JsonObject o = SpotsApi.pick(tour, BASE_FIELDS);
		int low = Math.min(tour.get("adult_price").getAsInt(), tour.get("weekend_adult_price").getAsInt());
		o.addProperty("low_selling_price", String.valueOf(low));
		o.addProperty("product_selling_price", String.valueOf(low));
		return o;
	}

	/** The days the tour leaves on with that day's prices and its sub product (product_id-yyyyMMdd). */
	private static JsonArray days(JsonObject tour) {
		JsonArray days = new JsonArray();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, tour.get("advance_days").getAsInt());
		for (int i = 0; i < tour.get("departure_days").getAsInt(); i++) {
			int weekday = day.get(Calendar.DAY_OF_WEEK);
			String prefix = weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY ? "weekend_" : "";
			Date date = day.getTime();
			JsonObject price = new JsonObject();
			price.addProperty("day", new SimpleDateFormat("yyyy-MM-dd").format(date));
			price.addProperty("sub_product_id", tour.get("product_id").getAsString() + "-"
					+ new SimpleDateFormat("yyyyMMdd").format(date));
			price.add("adult_price", tour.get(prefix + "adult_price"));
			price.add("children_price", tour.get(prefix + "children_price"));
			days.add(price);
			day.add(Calendar.DATE, 1);
		}
		return days;
	}
}

package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Endpoints of the older version's shopping list (MineShopListActivity, KindinRestClient envelope),
 * my orders (MineOrderActivity and the hotel and one-day-tour order screens) and cash coupons
 * (CashCouponActivity, UseCashCouponActivity: JsonModel; CouponChargeActivity: KindinRestClient).
 * State in data/orders.json: "cashCoupons" ({coupon_id, coupon_code, member_id ("" until a code is
 * charged), coupon_amount, coupon_desc, type 0 any / 1 tickets / 2 hotels, validity_start,
 * validity_end, used true/false}) and "hotelOrders" (order_status 0 申请中, 1 待确认, 2 已确认, 3 已取消,
 * 4 已入住, 5 未提交, 6 待取消; payment_type 0 prepaid, 1 paid at the hotel). The shopping list is
 * spots' "shoppingList" over their "scenics" (tickets and hotels); the tour and combo orders are
 * the "tourOrders" SHORT_TOUR_CREATE_ORDER makes; ticket orders are tickets' (ORDERSLIST).
 */
public class OrdersApi {

	public static void register(final StubServer server) {
		// useStatus 0: the member's unused coupons still in date; 1: used or expired. order_type
		// (1 tickets, 2 hotels) keeps the coupons for that and the general ones. None: code 1, []
		server.onConstant("CASH_COUPON_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				String today = today();
				JsonArray list = new JsonArray();
				for (JsonElement e : server.list("cashCoupons")) {
					JsonObject c = e.getAsJsonObject();
					if (!req.str("member_id").equals(OldmainApi.str(c, "member_id")) || req.str("member_id").length() == 0) {
						continue;
					}
					boolean valid = !used(c) && OldmainApi.str(c, "validity_end").compareTo(today) >= 0;
					String type = OldmainApi.str(c, "type");
					if (valid == "0".equals(req.str("useStatus"))
							&& (req.str("order_type").length() == 0 || "0".equals(type) || req.str("order_type").equals(type))) {
						list.add(c);
					}
				}
				return list.size() == 0 ? Reply.model(1, "暂无现金券", list) : Reply.ext(list);
			}
		});
		// a code is charged once, to the member exchange_account
		server.onConstant("CHARGE_COUPON", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject c = server.find("cashCoupons", "coupon_code", req.str("coupon_code"));
				if (c == null) {
					return Reply.data("1", "", "兑换码无效");
				}
				if (OldmainApi.str(c, "member_id").length() > 0) {
					return Reply.data("1", "", "该兑换码已兑换");
				}
				if (server.find("users", "memberId", req.str("exchange_account")) == null) {
					return Reply.data("1", "", "请先登录");
				}
				c.addProperty("member_id", req.str("exchange_account"));
				return Reply.data(c);
			}
		});
		// the member's items grouped by spot: hotel_map and product_map (null when none)
		server.onConstant("SHOPPING_LIST1", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray groups = new JsonArray();
				for (JsonElement e : server.list("shoppingList")) {
					JsonObject item = e.getAsJsonObject();
					JsonObject spot = server.find("scenics", "scenic_spot_code", OldmainApi.str(item, "scenic_spot_code"));
					if (spot == null || !req.str("member_id").equals(OldmainApi.str(item, "member_id"))) {
						continue;
					}
					JsonObject group = null;
					for (JsonElement g : groups) {
						if (OldmainApi.str(spot, "scenic_spot_code").equals(g.getAsJsonObject().getAsJsonObject("scenic_spot_info")
								.get("scenic_spot_code").getAsString())) {
							group = g.getAsJsonObject();
						}
					}
					if (group == null) {
						group = new JsonObject();
						group.add("scenic_spot_info", pick(spot, "scenic_name", "scenic_spot_code"));
						group.add("hotel_map", null);
						group.add("product_map", null);
						groups.add(group);
					}
					boolean ticket = "1".equals(OldmainApi.str(item, "shopping_type"));
					JsonObject row = ticket ? child(spot, "tickets", "sub_product_id", OldmainApi.str(item, "sub_product_id"))
							: child(spot, "hotels", "hotel_id", OldmainApi.str(item, "product_id"));
					if (row == null) {
						continue;
					}
					row = row.deepCopy();
					row.addProperty("shopping_id", OldmainApi.str(item, "shopping_id"));
					if (ticket) {
						row.add("isShoppingOrder", row.has("isShoppingOrder") ? row.get("isShoppingOrder") : new JsonPrimitive("1"));
						row.add("in_outside_flg", spot.get("in_outside_flg"));
					} else {
						row.add("hotel_cname", row.has("hotel_cname") ? row.get("hotel_cname") : row.get("hotel_csname"));
						row.add("price", row.has("price") ? row.get("price") : new JsonPrimitive(""));
					}
					String key = ticket ? "product_map" : "hotel_map";
					if (group.get(key).isJsonNull()) {
						group.add(key, new JsonArray());
					}
					group.getAsJsonArray(key).add(row);
				}
				return Reply.data(groups);
			}
		});
		// shopping_id "a,b": those of the member's items are gone
		server.onConstant("SHOPPING_LIST_DELETE", new Handler() {
			@Override
			public Reply handle(Request req) {
				List<String> ids = Arrays.asList(req.str("shopping_id").split(","));
				JsonArray list = server.list("shoppingList");
				for (int i = list.size() - 1; i >= 0; i--) {
					JsonObject item = list.get(i).getAsJsonObject();
					if (ids.contains(OldmainApi.str(item, "shopping_id")) && req.str("member_id").equals(OldmainApi.str(item, "member_id"))) {
						list.remove(i);
					}
				}
				return Reply.data("");
			}
		});
		// the member's hotel orders, newest first, page_index from 1
		server.onConstant("HOTEL_ORDER_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray mine = new JsonArray();
				JsonArray all = server.list("hotelOrders");
				for (int i = all.size() - 1; i >= 0; i--) {
					if (req.str("member_id").equals(OldmainApi.str(all.get(i).getAsJsonObject(), "member_id"))) {
						mine.add(all.get(i));
					}
				}
				return Reply.ext(StubServer.page(mine, req.integer("page_index", 1) - 1, req.integer("page_size", 10)));
			}
		});
		server.onConstant("HOTEL_ORDER_INFO", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject order = server.find("hotelOrders", "orders_no", req.str("orders_no"));
				return order == null ? Reply.model(1, "订单不存在", "") : Reply.ext(order);
			}
		});
		// 待确认, 已确认 and 未提交 orders can be cancelled
		server.onConstant("HOTEL_ORDER_CANCEL", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject order = server.find("hotelOrders", "orders_no", req.str("orders_no"));
				if (order == null) {
					return Reply.model(1, "订单不存在", "");
				}
				if (!Arrays.asList("1", "2", "5").contains(OldmainApi.str(order, "order_status"))) {
					return Reply.model(1, "该订单不能取消", "");
				}
				order.addProperty("order_status", "3");
				return Reply.model(0, "订单已取消", "");
			}
		});
		// submits an 未提交 order: paid at the hotel it waits for the hotel's confirmation; prepaid it
		// stays 未提交 until paid. A coupon given is used up and comes off the total (kept as commision);
		// with nothing left to pay the order waits for the hotel too.
		server.onConstant("HOTEL_ORDER_COMMIT", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject order = server.find("hotelOrders", "orders_no", req.str("orders_no"));
				if (order == null) {
					return Reply.model(1, "订单不存在", "");
				}
				if (!"5".equals(OldmainApi.str(order, "order_status"))) {
					return Reply.model(1, "订单已提交", "");
				}
				if (req.str("coupon_id").length() > 0) {
					JsonObject c = server.find("cashCoupons", "coupon_id", req.str("coupon_id"));
					if (c == null || !OldmainApi.str(order, "member_id").equals(OldmainApi.str(c, "member_id"))
							|| used(c)) {
						return Reply.model(1, "现金券不可用", "");
					}
					c.addProperty("used", true);
					order.addProperty("coupon_id", req.str("coupon_id"));
					int total = Integer.parseInt(OldmainApi.str(order, "total_amount"));
					int off = Math.min(total, Integer.parseInt(OldmainApi.str(c, "coupon_amount")));
					order.addProperty("commision", String.valueOf(off));
					order.addProperty("total_amount", String.valueOf(total - off));
				}
				if ("1".equals(OldmainApi.str(order, "payment_type")) || "0".equals(OldmainApi.str(order, "total_amount"))) {
					order.addProperty("order_status", "1");
				}
				return Reply.model(0, "提交成功", "");
			}
		});
		// product_type 3 one-day tours (read as JsonModel) or 4 combos (read as raw data)
		server.onConstant("SHORT_TOUR_ORDER_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray mine = new JsonArray();
				JsonArray all = server.list("tourOrders");
				for (int i = all.size() - 1; i >= 0; i--) {
					JsonObject o = all.get(i).getAsJsonObject();
					if (req.str("member_id").equals(OldmainApi.str(o, "member_id"))
							&& req.str("product_type").equals(OldmainApi.str(o, "product_type"))) {
						JsonObject row = o.deepCopy();
						if (!row.has("product_info")) {
							JsonObject product = new JsonObject();
							product.add("product_name", o.get("product_name"));
							row.add("product_info", product);
						}
						mine.add(row);
					}
				}
				return both(0, "", StubServer.page(mine, req.integer("page_index", 1) - 1, req.integer("page_size", 10)));
			}
		});
		// may the unpaid order still be paid
		server.onConstant("SHORT_TOUR_ORDER_CHECK", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject order = server.find("tourOrders", "order_no", req.str("order_no"));
				if (order == null || !req.str("member_id").equals(OldmainApi.str(order, "member_id"))) {
					return both(1, "订单不存在", new JsonArray());
				}
				if (!"0".equals(OldmainApi.str(order, "order_status"))) {
					return both(1, "该订单不能支付", new JsonArray());
				}
				return both(0, "", new JsonArray());
			}
		});
	}

	static boolean used(JsonObject coupon) {
		return coupon.has("used") && coupon.get("used").getAsBoolean();
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static JsonObject pick(JsonObject from, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			o.add(f, from.get(f));
		}
		return o;
	}

	/** The spot's ticket or hotel whose field has the value, or null. */
	static JsonObject child(JsonObject spot, String list, String field, String value) {
		if (spot.has(list) && spot.get(list).isJsonArray()) {
			for (JsonElement e : spot.getAsJsonArray(list)) {
				if (value.equals(OldmainApi.str(e.getAsJsonObject(), field))) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** The JsonModel envelope with the raw "data" beside it (the two order screens read one each). */
	static Reply both(int code, String text, JsonElement payload) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("text", text);
		o.add("ext", payload);
		o.addProperty("resultStatus", String.valueOf(code));
		o.add("data", payload);
		o.addProperty("errMsg", text);
		return Reply.json(o);
	}
}

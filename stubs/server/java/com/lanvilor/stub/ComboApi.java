package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Endpoints of the combo packages (scenic/combo/): a package's parts and prices, a new order, an
 * order's detail and its status. These paths are shared with the one-day tours, whose screens read
 * the JsonModel envelope where the combo screens read the raw "data", so the replies carry both
 * ({"resultStatus","data","code","text","ext"}); a one-day tour's id is answered by ShortTourApi. State in data/combo.json: "combos" (a package and
 * its parts: relation_product_type 1 ticket / 2 room, payment_type 0 online / 1 on the spot,
 * relation_product_count per package) and "tourOrders" (the orders made; order_status 0 unpaid,
 * -2 cancelling).
 */
public class ComboApi {

	public static void register(final StubServer server) {
		// the package for ComboOrderWriteActivity: receivable_amount (all parts) and
		// total_paid_in_amount (the online parts) of one package
		server.onConstant("SHORT_TOUR_INFO_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				Reply tour = ShortTourApi.info(server, req);
				if (tour != null) {
					return tour;
				}
				JsonObject combo = server.find("combos", "product_id", req.str("product_id"));
				if (combo == null) {
					return failure("该产品已下架");
				}
				JsonObject data = new JsonObject();
				data.addProperty("receivable_amount", String.valueOf(amount(combo, null)));
				data.addProperty("total_paid_in_amount", String.valueOf(amount(combo, "0")));
				data.add("product_base_info", SpotsApi.pick(combo, "product_id", "product_name", "product_type",
						"product_validity_start", "product_validity_end"));
				data.add("sub_product_info_list", combo.get("sub_product_info_list"));
				return both(data);
			}
		});
		// the order of product_adult_counts packages; its totals are the package's times the count
		server.onConstant("SHORT_TOUR_CREATE_ORDER", new Handler() {
			@Override
			public Reply handle(Request req) {
				Reply tour = ShortTourApi.createOrder(server, req);
				if (tour != null) {
					return tour;
				}
				JsonObject combo = server.find("combos", "product_id", req.str("product_id"));
				if (combo == null) {
					return failure("该产品已下架");
				}
				int count = req.integer("product_adult_counts", 0);
				if (count <= 0) {
					return failure("请选择预订份数");
				}
				int travellers = 0;
				for (JsonElement e : combo.getAsJsonArray("sub_product_info_list")) {
					JsonObject sub = e.getAsJsonObject();
					if ("1".equals(sub.get("relation_product_type").getAsString())) {
						travellers += sub.get("relation_product_count").getAsInt() * count;
					}
				}
				String[] names = req.str("use_user_name").length() == 0 ? new String[0] : req.str("use_user_name").split(",");
				if (names.length != travellers) {
					return failure("请选择" + travellers + "位出行人");
				}
				if (req.str("contacts_username").length() == 0 || req.str("contacts_phone").length() == 0) {
					return failure("联系人未填写完整");
				}
				long no = Math.max(80000001L, Long.parseLong(server.nextId("tourOrders", "order_no")));
				String[] dates = req.str("booking_date").split(",");
				JsonObject order = new JsonObject();
				order.addProperty("order_no", String.valueOf(no));
				order.addProperty("member_id", req.str("member_id"));
				order.add("product_id", combo.get("product_id"));
				order.add("product_type", combo.get("product_type"));
				order.add("product_name", combo.get("product_name"));
				order.addProperty("order_status", "0");
				order.addProperty("order_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				order.addProperty("booking_date", dates[0]);
				order.addProperty("buy_count", String.valueOf(count));
				order.addProperty("receivable_amount", String.valueOf(amount(combo, null) * count));
				order.addProperty("total_paid_in_amount", String.valueOf(amount(combo, "0") * count));
				for (String f : new String[] { "payment_type", "coupon_id", "use_user_name", "use_user_phone",
						"use_user_certificate_type", "use_user_certificate_no", "contacts_username", "contacts_phone",
						"contacts_email", "member_remarks" }) {
					order.addProperty(f, req.str(f));
				}
				JsonArray subOrders = new JsonArray();
				JsonArray subs = combo.getAsJsonArray("sub_product_info_list");
				for (int i = 0; i < subs.size(); i++) {
					JsonObject sub = subs.get(i).getAsJsonObject();
					JsonObject info = SpotsApi.pick(sub, "product_name", "relation_pass_long");
					info.addProperty("relation_product_count", String.valueOf(sub.get("relation_product_count").getAsInt() * count));
					JsonObject subOrder = new JsonObject();
					subOrder.add("relation_product_type", sub.get("relation_product_type"));
					subOrder.addProperty("booking_date", i < dates.length ? dates[i] : dates[0]);
					subOrder.add("subProductInfoVo", info);
					subOrders.add(subOrder);
				}
				order.add("subOrderInfoVo_List", subOrders);
				server.list("tourOrders").add(order);
				JsonObject data = new JsonObject();
				data.add("order_no", order.get("order_no"));
				data.add("buy_count", order.get("buy_count"));
				JsonObject reply = envelope(data);
				reply.add("order_no", order.get("order_no"));
				return Reply.json(reply);
			}
		});
		server.onConstant("SHORT_TOUR_ORDER_INFO", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject order = order(server, req);
				if (order == null) {
					return failure("订单不存在");
				}
				JsonObject data = order.deepCopy();
				if (!data.has("product_info")) {
					JsonObject product = new JsonObject();
					product.add("product_name", order.get("product_name"));
					data.add("product_info", product);
				}
				return both(data);
			}
		});
		// cancelling (order_status "-2") is for unpaid orders only
		server.onConstant("SHORT_TOUR_ORDER_UPDATE", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject order = order(server, req);
				if (order == null) {
					return failure("订单不存在");
				}
				if (!"0".equals(order.get("order_status").getAsString())) {
					return failure("该订单不能取消");
				}
				order.addProperty("order_status", req.str("order_status"));
				return both(order);
			}
		});
	}

	/** What one package costs, of the parts paid that way ("0" online, "1" on the spot, null all). */
	static int amount(JsonObject combo, String paymentType) {
		int sum = 0;
		for (JsonElement e : combo.getAsJsonArray("sub_product_info_list")) {
			JsonObject sub = e.getAsJsonObject();
			if (paymentType == null || paymentType.equals(sub.get("payment_type").getAsString())) {
				sum += sub.get("product_selling_price").getAsInt() * sub.get("relation_product_count").getAsInt();
			}
		}
		return sum;
	}

	/** The order of order_no, if it is the member's (a request without member_id sees any). */
	private static JsonObject order(StubServer server, Request req) {
		JsonObject order = server.find("tourOrders", "order_no", req.str("order_no"));
		String memberId = req.str("member_id");
		if (order == null || (memberId.length() > 0 && !memberId.equals(order.get("member_id").getAsString()))) {
			return null;
		}
		return order;
	}

	private static JsonObject envelope(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("resultStatus", "0");
		o.add("data", data);
		o.addProperty("errMsg", "");
		o.addProperty("code", 0);
		o.addProperty("text", "");
		o.add("ext", data);
		return o;
	}

	/** The same payload in both envelopes. */
	private static Reply both(JsonElement data) {
		return Reply.json(envelope(data));
	}

	private static Reply failure(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("resultStatus", "1");
		o.addProperty("data", "");
		o.addProperty("errMsg", message);
		o.addProperty("code", 1);
		o.addProperty("text", message);
		o.addProperty("ext", "");
		return Reply.json(o);
	}
}

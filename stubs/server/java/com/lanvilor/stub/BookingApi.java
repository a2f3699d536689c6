package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Endpoints of booking and orders (newapp): the price list (BookingWriteActivity), placing an order,
 * an order's detail (BeSureOrderDetailsActivity, OrderDetailsActivity), the order list
 * (OrderListAcitvity) and cancelling. The amount is computed here from the product's price on the
 * travel date, the count and the member's coupon (used coupons get status 2, a cancel gives them
 * back). State: "tradeOrders" and the price lists in "productDetails" (data/product.json), "coupons"
 * (data/mine.json).
 */
public class BookingApi {

	/** An unpaid order may be paid within this many milliseconds. */
	static final long PAY_WINDOW = 1800000;
	/** The client takes no more than this off for a fixed or a percentage coupon. */
	static final int COUPON_CAP = 50;

	public static void register(final StubServer server) {
		server.onPath("/productAPI/getProductPricList.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject d = ProductApi.details(server, req.str("productId"));
				return Reply.result(d == null ? new JsonArray() : d.getAsJsonArray("prices"));
			}
		});
		// request: productBase{productId}, member{memberId}, couponId, contactsName, contactsPhone,
		// buyCount, travelStartDate, travelEndDate, orderVisitors[]
		server.onPath("/tradeAPI/addOrder.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				String memberId = req.has("member") ? req.get("member").getAsJsonObject().get("memberId").getAsString() : "";
				String productId = req.has("productBase") ? req.get("productBase").getAsJsonObject().get("productId").getAsString() : "";
				if (server.find("users", "memberId", memberId) == null) {
					return Reply.result("1", "请先登录");
				}
				JsonObject product = server.find("products", "productId", productId);
				if (product == null || !"1".equals(product.get("status").getAsString())) {
					return Reply.result("1", "该产品已下架");
				}
				String price = price(server, productId, req.str("travelStartDate"));
				if (price == null) {
					return Reply.result("1", "所选日期不可预订");
				}
				int buyCount = req.integer("buyCount", 0);
				if (buyCount < 1) {
					return Reply.result("1", "请选择购买份数");
				}
				double total = Double.parseDouble(price) * buyCount;
				double discount = 0;
				JsonObject coupon = null;
				if (req.str("couponId").length() > 0) {
					coupon = server.find("coupons", "couponId", req.str("couponId"));
					if (coupon == null || !coupon.get("memberId").getAsString().equals(memberId)
							|| coupon.get("status").getAsInt() != 1) {
						return Reply.result("1", "该优惠券不可用");
					}
					discount = discount(coupon, total);
				}
				JsonObject order = new JsonObject();
				order.addProperty("orderNo", nextOrderNo(server));
				order.addProperty("memberId", memberId);
				order.addProperty("productId", productId);
				order.addProperty("status", 0);
				order.addProperty("createTime", ProductApi.now());
				order.addProperty("contactsName", req.str("contactsName"));
				order.addProperty("contactsPhone", req.str("contactsPhone"));
				order.addProperty("buyCount", buyCount);
				order.addProperty("travelStartDate", req.str("travelStartDate"));
				order.addProperty("travelEndDate", req.str("travelEndDate"));
				order.addProperty("totalAmount", total);
				order.addProperty("receivableAmount", Math.max(0, total - discount));
				order.addProperty("couponId", req.str("couponId"));
				order.addProperty("orderNotes", "");
				order.add("orderVisitors", req.has("orderVisitors") ? req.get("orderVisitors") : new JsonArray());
				if (coupon != null) {
					coupon.addProperty("status", 2);
				}
				server.list("tradeOrders").add(order);
				return Reply.result(view(server, order));
			}
		});
		server.onPath("/tradeAPI/getOrder.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject order = server.find("tradeOrders", "orderNo", req.str("orderNo"));
				if (order == null) {
					return Reply.result("1", "订单不存在");
				}
				return Reply.result(view(server, order));
			}
		});
		// request: memberId, status (codes separated by commas, "" for all), paging, pageIndex, pageSize
		server.onPath("/tradeAPI/listOrder.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				List<String> statuses = Arrays.asList(req.str("status").split(","));
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonElement e : server.list("tradeOrders")) {
					JsonObject o = e.getAsJsonObject();
					if (o.get("memberId").getAsString().equals(req.str("memberId"))
							&& (req.str("status").length() == 0 || statuses.contains(o.get("status").getAsString()))) {
						found.add(o);
					}
				}
				JsonArray items = new JsonArray();
				for (JsonObject o : ProductApi.newestFirst(found)) {
					items.add(view(server, o));
				}
				return Reply.result(ProductApi.paged(items, req));
			}
		});
		// unpaid: cancelled (-1) and the coupon given back; paid or confirmed: a refund asked for (-10)
		server.onPath("/tradeAPI/cancelOrder.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject order = server.find("tradeOrders", "orderNo", req.str("orderNo"));
				if (order == null || !order.get("memberId").getAsString().equals(req.str("memberId"))) {
					return Reply.result("1", "订单不存在");
				}
				int status = order.get("status").getAsInt();
				if (status == 0) {
					order.addProperty("status", -1);
					JsonObject coupon = server.find("coupons", "couponId", order.get("couponId").getAsString());
					if (coupon != null) {
						coupon.addProperty("status", 1);
					}
				} else if (status == 1 || status == 2) {
					order.addProperty("status", -10);
				} else {
					return Reply.result("1", "该订单不能取消");
				}
				return Reply.result("订单已取消");
			}
		});
	}

	/** The price on that date of the product's price list, or null. */
	static String price(StubServer server, String productId, String date) {
		JsonObject d = ProductApi.details(server, productId);
		if (d != null) {
			for (JsonElement p : d.getAsJsonArray("prices")) {
				if (p.getAsJsonObject().get("saleDate").getAsString().equals(date)) {
					return p.getAsJsonObject().get("price").getAsString();
				}
			}
		}
		return null;
	}

	/**
	 * Whole yuan off, as the booking screen shows it: type 0 its amount, type 1 the percentage not
	 * paid (both at most COUPON_CAP), type 2 its amount once the total is above the threshold.
	 */
	static double discount(JsonObject coupon, double total) {
		double off;
		switch (coupon.get("couponType").getAsInt()) {
		case 0:
			off = Math.min(COUPON_CAP, coupon.get("couponAmount").getAsDouble());
			break;
		case 1:
			off = Math.min(COUPON_CAP, total * (100 - coupon.get("couponDiscount").getAsDouble()) / 100);
			break;
		default:
			off = total > coupon.get("reachAmount").getAsDouble() ? coupon.get("couponAmount").getAsDouble() : 0;
			break;
		}
		return Math.floor(off);
	}

	static String nextOrderNo(StubServer server) {
		long max = 0;
		for (JsonElement e : server.list("tradeOrders")) {
			try {
				max = Math.max(max, Long.parseLong(e.getAsJsonObject().get("orderNo").getAsString().substring(1)));
			} catch (NumberFormatException ignored) {
				// numbers of another form don't count
			}
		}
		return "N" + (max + 1);
	}

	/** The order as the screens read it: its product, bookingDate and the time since it was placed. */
	static JsonObject view(StubServer server, JsonObject order) {
		JsonObject o = order.deepCopy();
		String productId = order.get("productId").getAsString();
		JsonObject product = server.find("products", "productId", productId);
		JsonObject base = ProductApi.detail(server, product);
		base.addProperty("status", product.get("status").getAsInt());
		o.add("productBase", base);
		o.addProperty("bookingDate", order.get("createTime").getAsString());
		long duration;
		try {
			duration = System.currentTimeMillis()
					- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.get("createTime").getAsString()).getTime();
		} catch (ParseException e) {
			duration = PAY_WINDOW;
		}
		o.addProperty("duration", duration);
		return o;
	}
}

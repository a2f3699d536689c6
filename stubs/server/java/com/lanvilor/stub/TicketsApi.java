package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Endpoints of the ticket screens of the older version (TourTicketActivity, TicketDetailActivity,
 * OrderNextActivity, OrderConfimActivity, OrderResultActivity, OrderListActivity,
 * OrderDetailActivity, CommonUserActivity), all in the JsonModel envelope.
 * State in data/tickets.json: "ticketProducts" (with their sub-products and stock "qty"),
 * "ticketThemes", "ticketAdverts", "ticketOrders", "commUsers"; read only: oldmain's "users", "favourites", and
 * the hotels area's "hotels" and "cashCoupons" (a coupon an order uses is marked used).
 * Ticket order status: "" unpaid, "0" cancelled, "1" paid (or confirmed, paid at the spot).
 */
public class TicketsApi {

	public static void register(final StubServer server) {
		// product list: keyword, theme, city and filters, sorted by orderKey, paged (pageIndex from 1)
		server.onConstant("PRODUCT", new Handler() {
			@Override
			public Reply handle(Request req) {
				List<JsonObject> hits = new ArrayList<JsonObject>();
				Set<String> districts = new LinkedHashSet<String>();
				for (JsonElement e : server.list("ticketProducts")) {
					JsonObject p = e.getAsJsonObject();
					if (matches(p, req)) {
						districts.add(s(p, "district"));
						if (req.str("administrativeDistricts").length() == 0
								|| req.str("administrativeDistricts").equals(s(p, "district"))) {
							hits.add(p);
						}
					}
				}
				sort(hits, req.str("orderKey"));
				JsonArray rows = new JsonArray();
				for (JsonObject p : hits) {
					JsonObject row = p.deepCopy();
					row.remove("childProduct");
					rows.add(row);
				}
				JsonArray districtsList = new JsonArray();
				for (String d : districts) {
					JsonObject o = new JsonObject();
					o.addProperty("DistrictsName", d);
					districtsList.add(o);
				}
				JsonObject ext = new JsonObject();
				ext.add("productList", StubServer.page(rows, req.integer("pageIndex", 1) - 1, req.integer("pageSize", 6)));
				ext.add("advertLinkList", server.list("ticketAdverts"));
				ext.add("districtsList", districtsList);
				ext.add("themeList", server.list("ticketThemes"));
				return Reply.ext(ext);
			}
		});
		server.onConstant("THEMELIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				return Reply.ext(server.list("ticketThemes"));
			}
		});
		// the page an advert links to
		server.onPrefix("/h5/ticketAdvert/", new Handler() {
			@Override
			public Reply handle(Request req) {
				for (JsonElement e : server.list("ticketAdverts")) {
					JsonObject a = e.getAsJsonObject();
					if (s(a, "linkValue").endsWith(req.path)) {
						return Reply.html("<html><body><h3>" + s(a, "advTitle") + "</h3><p>" + s(a, "advContent")
								+ "</p></body></html>");
					}
				}
				return Reply.failure(404, "no advert " + req.path);
			}
		});
		// one product with its sub-products; favouriteFlag from the member's favourites (type "2")
		server.onConstant("PRODUCT_DETAIL", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject p = server.find("ticketProducts", "productId", req.str("productId"));
				if (p == null) {
					return Reply.model(1, "该产品已下架", "");
				}
				JsonObject ext = p.deepCopy();
				String flag = "0";
				for (JsonElement e : server.list("favourites")) {
					JsonObject f = e.getAsJsonObject();
					if ("2".equals(s(f, "favouriteType")) && s(p, "productId").equals(s(f, "favouriteConId"))
							&& req.str("memberId").length() > 0 && req.str("memberId").equals(s(f, "memberId"))) {
						flag = "1";
					}
				}
				ext.addProperty("favouriteFlag", flag);
				return Reply.ext(ext);
			}
		});
		// the member as the old screens read it (User); the points are those of the paid ticket orders
		server.onConstant("MEMBERINFO", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject m = server.find("users", "memberId", req.str("memberId"));
				if (req.str("memberId").length() == 0 || m == null) {
					return Reply.model(1, "会员不存在", "");
				}
				JsonObject user = new JsonObject();
				user.addProperty("memberId", s(m, "memberId"));
				user.addProperty("memberName", s(m, "memberName"));
				user.addProperty("telephoneNo", s(m, "telephoneNo"));
				user.addProperty("account", s(m, "telephoneNo"));
				user.addProperty("photo", MeApi.photo(server, m));
				user.addProperty("sex", s(m, "sex"));
				user.addProperty("birthday", s(m, "birthday"));
				user.addProperty("eMail", s(m, "eMail"));
				int integral = 0;
				for (JsonElement e : server.list("ticketOrders")) {
					JsonObject o = e.getAsJsonObject();
					if (s(m, "memberId").equals(s(o, "memberId")) && "1".equals(s(o, "status"))) {
						integral += Integer.parseInt(s(o, "integral"));
					}
				}
				user.addProperty("existingIntegral", String.valueOf(integral));
				return Reply.ext(user);
			}
		});
		// check the chosen items; a product paid at the spot (paymentType "1") is ordered right away
		server.onConstant("CREATEORDERCHECKTICKET", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject p = server.find("ticketProducts", "productId", req.str("productId"));
				String wrong = check(p, req);
				if (wrong != null) {
					return Reply.model(1, wrong, "");
				}
				if (!"1".equals(s(p, "paymentType"))) {
					return Reply.model(0, "可以预订", "");
				}
				if (req.str("memberId").length() == 0) {
					return Reply.model(1, "请先登录", "");
				}
				JsonObject order = order(server, p, req, BigDecimal.ZERO);
				JsonObject ext = new JsonObject();
				ext.addProperty("ordersNo", s(order, "ordersNo"));
				ext.addProperty("paidInCash", 0);
				ext.addProperty("product_type", s(p, "productType"));
				return Reply.ext(ext);
			}
		});
		// an order paid online: the total from the server's prices and the counts, less the cash coupon
		server.onConstant("ADDORDER", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject p = server.find("ticketProducts", "productId", req.str("productId"));
				String wrong = check(p, req);
				if (wrong == null && req.str("memberId").length() == 0) {
					wrong = "请先登录";
				}
				if (wrong != null) {
					return Reply.model(1, wrong, "");
				}
				// the cash coupon (hotels' "cashCoupons"): the member's, unused and still valid; used up by the order
				BigDecimal coupon = BigDecimal.ZERO;
				JsonObject c = null;
				if ("1".equals(req.str("useIntegralFlag"))) {
					c = server.find("cashCoupons", "coupon_id", req.str("coupon_id"));
					if (c == null || (c.has("used") && c.get("used").getAsBoolean())
							|| !req.str("memberId").equals(s(c, "member_id")) || s(c, "validity_end").compareTo(today(0)) < 0) {
						return Reply.model(1, "现金券不可用", "");
					}
					coupon = new BigDecimal(s(c, "coupon_amount"));
				}
				JsonObject order = order(server, p, req, coupon);
				if (c != null) {
					c.addProperty("used", true);
				}
				JsonObject ext = new JsonObject();
				ext.addProperty("ordersNo", s(order, "ordersNo"));
				ext.addProperty("paidInCash", new BigDecimal(s(order, "paidInCash")).doubleValue());
				return Reply.ext(ext);
			}
		});
		// what the order earns and shows on the result screen
		server.onConstant("GETINTEGRAL", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject o = server.find("ticketOrders", "ordersNo", req.str("ordersNo"));
				if (o == null) {
					return Reply.model(1, "订单不存在", "");
				}
				JsonObject ext = new JsonObject();
				ext.addProperty("integral", s(o, "integral"));
				ext.addProperty("productPic", s(o, "productPic"));
				ext.addProperty("productDescription", s(o, "productDescription"));
				ext.addProperty("productName", s(o, "productName"));
				return Reply.ext(ext);
			}
		});
		// the result screen of an order paid at the spot tells the server it was shown
		server.onConstant("CREATEORDERCHECKTICKETRESULT", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject o = server.find("ticketOrders", "ordersNo", req.str("orders_no"));
				if (o == null) {
					return Reply.model(1, "订单不存在", "");
				}
				JsonObject ext = new JsonObject();
				ext.addProperty("ordersNo", s(o, "ordersNo"));
				ext.addProperty("status", s(o, "status"));
				return Reply.ext(ext);
			}
		});
		// the member's ticket orders, newest first; an empty page is answered as a failure
		server.onConstant("ORDERSLIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray mine = new JsonArray();
				JsonArray all = server.list("ticketOrders");
				for (int i = all.size() - 1; i >= 0; i--) {
					if (req.str("memberId").equals(s(all.get(i).getAsJsonObject(), "memberId"))) {
						mine.add(all.get(i));
					}
				}
				int pageIndex = req.integer("pageIndex", 1);
				JsonArray page = StubServer.page(mine, pageIndex - 1, req.integer("pageSize", 6));
				if (page.size() == 0) {
					return Reply.model(1, pageIndex > 1 ? "没有更多订单了" : "无订单记录", "");
				}
				return Reply.ext(page);
			}
		});
		server.onConstant("ORDERSDETAIL", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject o = server.find("ticketOrders", "ordersNo", req.str("ordersNo"));
				if (o == null) {
					return Reply.model(1, "订单不存在", "");
				}
				JsonObject reply = new JsonObject();
				reply.addProperty("code", 0);
				reply.addProperty("text", "");
				reply.add("ext", o);
				// a hotel by the order's scenic spot (hotels' "hotels"), its price the lowest of its rooms
				JsonObject h = server.find("hotels", "scenic_spot_code", s(o, "scenic_spot_code"));
				if (h != null) {
					JsonObject hotel = new JsonObject();
					for (String f : new String[] { "hotel_id", "hotel_csname", "hotel_cname", "hotel_picture", "star_level",
							"hotel_type", "distance", "is_commision", "city_name", "scenic_spot_code" }) {
						hotel.addProperty(f, s(h, f));
					}
					BigDecimal price = null;
					if (h.has("rooms")) {
						for (JsonElement r : h.getAsJsonArray("rooms")) {
							BigDecimal p = r.getAsJsonObject().get("price").getAsBigDecimal();
							price = price == null || p.compareTo(price) < 0 ? p : price;
						}
					}
					hotel.addProperty("price", price == null ? "0" : price.toPlainString());
					reply.add("hotelData", hotel);
				}
				return Reply.json(reply);
			}
		});
		// unpaid or paid at the spot: cancelled and the stock given back; paid online: refund asked
		server.onConstant("CANCELORDERS", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject o = server.find("ticketOrders", "ordersNo", req.str("ordersNo"));
				if (o == null) {
					return Reply.model(1, "订单不存在", "");
				}
				if ("0".equals(s(o, "status"))) {
					return Reply.model(1, "订单已取消", "");
				}
				if (s(o, "useDate").compareTo(today(0)) < 0) {
					return Reply.model(1, "已过使用日期，不能取消", "");
				}
				if ("1".equals(s(o, "status")) && !"1".equals(s(o, "paymentType"))) {
					o.addProperty("cancelStatus", "1");
					return Reply.model(0, "退款申请已提交", "");
				}
				o.addProperty("status", "0");
				JsonObject p = server.find("ticketProducts", "productId", s(o, "productId"));
				for (JsonElement e : o.getAsJsonArray("childProduct")) {
					JsonObject sub = child(p, s(e.getAsJsonObject(), "subProductId"));
					if (sub != null) {
						sub.addProperty("qty", sub.get("qty").getAsInt() + e.getAsJsonObject().get("quantity").getAsInt());
					}
				}
				return Reply.model(0, "订单已取消", "");
			}
		});
		// may the order still be paid
		server.onConstant("CREATETICKETCHECK", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject o = server.find("ticketOrders", "ordersNo", req.str("ordersNo"));
				if (o == null) {
					return Reply.model(1, "订单不存在", "");
				}
				if ("0".equals(s(o, "status"))) {
					return Reply.model(1, "订单已取消", "");
				}
				if ("1".equals(s(o, "status"))) {
					return Reply.model(1, "订单已支付", "");
				}
				if (s(o, "useDate").compareTo(today(0)) < 0) {
					return Reply.model(1, "已过使用日期，请重新预订", "");
				}
				return Reply.model(0, "", "");
			}
		});
		server.onConstant("COMMONTOUTISTLIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray mine = new JsonArray();
				for (JsonElement e : server.list("commUsers")) {
					if (req.str("memberId").equals(s(e.getAsJsonObject(), "memberId"))) {
						mine.add(e);
					}
				}
				return Reply.ext(mine);
			}
		});
		// a new traveller, or an edited one (by touristId)
		server.onConstant("SAVECOMMONTOUTIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				if (req.str("memberId").length() == 0) {
					return Reply.model(1, "请先登录", "");
				}
				if (req.str("touristName").trim().length() == 0) {
					return Reply.model(1, "请填写姓名", "");
				}
				JsonObject u = server.find("commUsers", "touristId", req.str("touristId"));
				if (u == null || !req.str("memberId").equals(s(u, "memberId"))) {
					u = new JsonObject();
					u.addProperty("touristId", server.nextId("commUsers", "touristId"));
					server.list("commUsers").add(u);
				}
				for (String f : new String[] { "memberId", "touristName", "telephoneNo", "cardNo", "cardType" }) {
					u.addProperty(f, req.str(f));
				}
				return Reply.model(0, "保存成功", "");
			}
		});
	}

	/** Does the product pass the list request's keyword, theme, city and filters (the district aside)? */
	static boolean matches(JsonObject p, Request req) {
		String key = req.str("searchKey").trim();
		if (key.length() > 0 && !(s(p, "productName").contains(key) || s(p, "cityName").contains(key)
				|| s(p, "scenicName").contains(key))) {
			return false;
		}
		if (req.str("theme").length() > 0 && !req.str("theme").equals(s(p, "theme_name"))) {
			return false;
		}
		if (req.str("city").length() > 0 && !req.str("city").equals(s(p, "cityName"))) {
			return false;
		}
		if (req.str("scenicPaymentType").length() > 0 && !req.str("scenicPaymentType").equals(s(p, "paymentType"))) {
			return false;
		}
		if (req.str("level").length() > 0 && !req.str("level").equals(s(p, "scenicLevel"))) {
			return false;
		}
		BigDecimal price = new BigDecimal(s(p, "salesPrice"));
		// scenicPrice: 1 below 50, 2 50-100, 3 100-200, 4 200 and more
		int[] bounds = { 0, 50, 100, 200, Integer.MAX_VALUE };
		int range = req.integer("scenicPrice", 0);
		if (range >= 1 && range <= 4 && (price.compareTo(new BigDecimal(bounds[range - 1])) < 0
				|| price.compareTo(new BigDecimal(bounds[range])) >= 0)) {
			return false;
		}
		if (req.str("priceFrom").trim().length() > 0 && price.compareTo(new BigDecimal(req.str("priceFrom").trim())) < 0) {
			return false;
		}
		if (req.str("priceTo").trim().length() > 0 && price.compareTo(new BigDecimal(req.str("priceTo").trim())) > 0) {
			return false;
		}
		if ("1".equals(req.str("sellEnableFlag"))) {
			boolean inStock = false;
			for (JsonElement e : p.getAsJsonArray("childProduct")) {
				inStock |= e.getAsJsonObject().get("qty").getAsInt() > 0;
			}
			return inStock;
		}
		return true;
	}

	/**
	 * orderKey: 0 as listed, 1 price high to low, 2 sales, 3 discount, 4 price low to high,
	 * 5 recommended (level, then sales), 6 level low to high.
	 */
	static void sort(List<JsonObject> items, final String orderKey) {
		Collections.sort(items, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				BigDecimal pa = new BigDecimal(s(a, "salesPrice"));
				BigDecimal pb = new BigDecimal(s(b, "salesPrice"));
				if ("1".equals(orderKey)) {
					return pb.compareTo(pa);
				} else if ("2".equals(orderKey)) {
					return b.get("saleCount").getAsInt() - a.get("saleCount").getAsInt();
				} else if ("3".equals(orderKey)) {
					return new BigDecimal(s(b, "marketPrice")).subtract(pb).compareTo(new BigDecimal(s(a, "marketPrice")).subtract(pa));
				} else if ("4".equals(orderKey)) {
					return pa.compareTo(pb);
				} else if ("5".equals(orderKey)) {
					int level = s(b, "scenicLevel").compareTo(s(a, "scenicLevel"));
					return level != 0 ? level : b.get("saleCount").getAsInt() - a.get("saleCount").getAsInt();
				} else if ("6".equals(orderKey)) {
					return s(a, "scenicLevel").compareTo(s(b, "scenicLevel"));
				}
				return 0;
			}
		});
	}

	/** What is wrong with the chosen items (childProduct: subProductId, quantity, useDate), or null. */
	static String check(JsonObject p, Request req) {
		if (p == null) {
			return "该产品已下架";
		}
		JsonElement chosen = req.get("childProduct");
		if (chosen == null || !chosen.isJsonArray() || chosen.getAsJsonArray().size() == 0) {
			return "请选择产品";
		}
		String first = today(Integer.parseInt(s(p, "advanceBookingDays")));
		for (JsonElement e : chosen.getAsJsonArray()) {
			JsonObject c = e.getAsJsonObject();
			JsonObject sub = child(p, s(c, "subProductId"));
			if (sub == null) {
				return "该产品已下架";
			}
			int quantity = new BigDecimal(s(c, "quantity").length() == 0 ? "0" : s(c, "quantity")).intValue();
			if (quantity <= 0) {
				return "请选择预订数量";
			}
			String useDate = s(c, "useDate");
			if (useDate.length() == 0) {
				return "请选择使用日期";
			}
			if (useDate.compareTo(first) < 0 || useDate.compareTo(s(sub, "effectStartDate")) < 0
					|| useDate.compareTo(s(sub, "effectEndDate")) > 0) {
				return s(sub, "subProductName") + " " + useDate + " 不可预订";
			}
			if (sub.get("qty").getAsInt() < quantity) {
				return s(sub, "subProductName") + "余票不足";
			}
		}
		return null;
	}

	/** Stores the order of the (checked) request: the total from the server's prices, the stock taken. */
	static JsonObject order(StubServer server, JsonObject p, Request req, BigDecimal coupon) {
		BigDecimal total = BigDecimal.ZERO;
		int integral = 0;
		JsonArray children = new JsonArray();
		for (JsonElement e : req.get("childProduct").getAsJsonArray()) {
			JsonObject c = e.getAsJsonObject();
			JsonObject sub = child(p, s(c, "subProductId"));
			int quantity = new BigDecimal(s(c, "quantity")).intValue();
			total = total.add(new BigDecimal(s(sub, "salesPrice")).multiply(new BigDecimal(quantity)));
			integral += Integer.parseInt(s(sub, "giveIntegral")) * quantity;
			sub.addProperty("qty", sub.get("qty").getAsInt() - quantity);
			JsonObject row = new JsonObject();
			row.addProperty("subProductId", s(sub, "subProductId"));
			row.addProperty("subProductName", s(sub, "subProductName"));
			row.addProperty("salesPrice", s(sub, "salesPrice"));
			row.addProperty("quantity", String.valueOf(quantity));
			row.addProperty("bookingQty", String.valueOf(quantity));
			row.addProperty("useDate", s(c, "useDate"));
			children.add(row);
		}
		BigDecimal paid = total.subtract(coupon).max(BigDecimal.ZERO);
		JsonObject o = new JsonObject();
		o.addProperty("ordersNo", server.nextId("ticketOrders", "ordersNo"));
		o.addProperty("memberId", req.str("memberId"));
		o.addProperty("productId", s(p, "productId"));
		o.addProperty("productName", s(p, "productName"));
		o.addProperty("productType", s(p, "productType"));
		o.addProperty("paymentType", s(p, "paymentType"));
		o.addProperty("scenic_spot_code", s(p, "scenicCode"));
		o.addProperty("useDate", s(children.get(0).getAsJsonObject(), "useDate"));
		o.addProperty("bookingDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		// paid at the spot, or nothing to pay: confirmed; else waiting for the payment
		o.addProperty("status", "1".equals(s(p, "paymentType")) || paid.signum() == 0 ? "1" : "");
		o.addProperty("cancelStatus", "0");
		o.addProperty("receivableAmount", total.toPlainString());
		o.addProperty("paidInCash", paid.toPlainString());
		o.addProperty("integral", String.valueOf(integral));
		o.addProperty("productPic", s(p, "productPic"));
		o.addProperty("productDescription", s(p, "productDescription"));
		o.add("childProduct", children);
		JsonArray bookers = req.get("realNameMemberList") != null && req.get("realNameMemberList").isJsonArray()
				? req.get("realNameMemberList").getAsJsonArray() : new JsonArray();
		o.add("realNameMemberList", bookers);
		o.addProperty("takeTicketsMan", req.str("takeTicketsMan"));
		o.addProperty("takeTicketsManTel", req.str("takeTicketsManTel"));
		o.addProperty("takeTicketsManCard", "");
		server.list("ticketOrders").add(o);
		return o;
	}

	static JsonObject child(JsonObject p, String subProductId) {
		if (p == null) {
			return null;
		}
		for (JsonElement e : p.getAsJsonArray("childProduct")) {
			if (subProductId.equals(s(e.getAsJsonObject(), "subProductId"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** yyyy-MM-dd of today plus days. */
	static String today(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static String s(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}
}

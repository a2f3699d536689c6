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
import java.util.Random;

/**
 * Endpoints of the Mine tab (newapp): mobile login and registration (FragmentMine's dialogs and
 * SpecialLoginActivity), coupons (TicketActivity) and messages (MessageActivity and its lists).
 * Members are oldmain's "users" (the app sends the password plain; it is kept as the older login's
 * MD5). State in data/mine.json: "smsCodes"
 * (mobile -> the last code sent; this server is the SMS gateway too), "coupons" (a member's
 * coupons), "couponCodes" (redeem codes, each redeemed once), "messages".
 */
public class MineApi {

	private static final Random RANDOM = new Random();

	public static void register(final StubServer server) {
		// "0" unknown number, "1" a member without a password, "2" a member with one
		server.onPath("/memberAPI/mobileCheck.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject member = server.find("users", "telephoneNo", req.str("mobile"));
				if (member == null) {
					return Reply.result("0");
				}
				return Reply.result(member.get("passWord").getAsString().length() == 0 ? "1" : "2");
			}
		});
		// a fresh code per request; the client compares it itself, so the reply carries it
		server.onPath("/memberAPI/smscode.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				String mobile = req.str("mobile");
				if (!mobile.matches("1\\d{10}")) {
					return Reply.result("1", "手机号格式不正确");
				}
				String code = String.valueOf(1000 + RANDOM.nextInt(9000));
				smsCodes(server).addProperty(mobile, code);
				System.out.println("stub: sms code for " + mobile + ": " + code);
				return Reply.result(code);
			}
		});
		server.onPath("/memberAPI/regist.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				String mobile = req.str("mobile");
				if (!takeCode(server, mobile, req.str("verifysmscode"))) {
					return Reply.result("1", "验证码错误");
				}
				if (server.find("users", "telephoneNo", mobile) != null) {
					return Reply.result("1", "该手机号已注册");
				}
				JsonObject member = new JsonObject();
				member.addProperty("memberId", server.nextId("users", "memberId"));
				member.addProperty("memberName", "景典游" + mobile.substring(7));
				member.addProperty("telephoneNo", mobile);
				member.addProperty("passWord", "");
				member.addProperty("photo", "");
				member.addProperty("birthday", "");
				member.addProperty("sex", "1");
				member.addProperty("signature", "");
				server.list("users").add(member);
				return Reply.result(view(server, member));
			}
		});
		server.onPath("/memberAPI/setPassword.html", new Handler() {
			@Override
			public Reply handle(Request req) throws Exception {
				String mobile = req.str("mobile");
				JsonObject member = server.find("users", "telephoneNo", mobile);
				if (member == null) {
					return Reply.result("1", "该手机号未注册");
				}
				String password = req.str("password");
				if (password.length() < 6 || password.contains(" ")) {
					return Reply.result("1", "密码至少6位且不能带空格");
				}
				if (!takeCode(server, mobile, req.str("verifysmscode"))) {
					return Reply.result("1", "验证码错误");
				}
				member.addProperty("passWord", OldmainApi.md5(password));
				return Reply.result(view(server, member));
			}
		});
		server.onPath("/memberAPI/login.html", new Handler() {
			@Override
			public Reply handle(Request req) throws Exception {
				JsonObject member = server.find("users", "telephoneNo", req.str("mobile"));
				if (member == null) {
					return Reply.result("1", "该手机号未注册");
				}
				String password = member.get("passWord").getAsString();
				if (password.length() == 0 || !password.equals(OldmainApi.md5(req.str("password")))) {
					return Reply.result("1", "密码错误，请重新输入");
				}
				return Reply.result(view(server, member));
			}
		});

		// the member's coupons; expired ones get status -1
		server.onPath("/tradeAPI/listMemberCoupon.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray result = new JsonArray();
				for (JsonElement e : server.list("coupons")) {
					JsonObject c = e.getAsJsonObject();
					if (c.get("memberId").getAsString().equals(req.str("memberId"))) {
						result.add(withStatus(c));
					}
				}
				return Reply.result(result);
			}
		});
		// the member's coupons usable for this product and amount
		server.onPath("/tradeAPI/listOrderCoupon.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				double total = Double.parseDouble(req.str("totalAmount"));
				JsonArray result = new JsonArray();
				for (JsonElement e : server.list("coupons")) {
					JsonObject c = withStatus(e.getAsJsonObject());
					if (c.get("memberId").getAsString().equals(req.str("memberId"))
							&& c.get("status").getAsInt() == 1
							&& c.get("reachAmount").getAsDouble() <= total
							&& inRange(c, req.str("productId"))) {
						result.add(c);
					}
				}
				return Reply.result(result);
			}
		});
		// a code gives its coupon to the member once
		server.onPath("/tradeAPI/exchangeCoupon.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				if (server.find("users", "memberId", req.str("memberId")) == null) {
					return Reply.result("1", "请先登录");
				}
				JsonObject code = server.find("couponCodes", "activateCode", req.str("activateCode").trim());
				if (code == null) {
					return Reply.result("1", "兑换码不存在");
				}
				if (code.get("usedBy").getAsString().length() > 0) {
					return Reply.result("1", "该兑换码已被使用");
				}
				code.addProperty("usedBy", req.str("memberId"));
				JsonObject coupon = code.getAsJsonObject("coupon").deepCopy();
				coupon.addProperty("couponId", server.nextId("coupons", "couponId"));
				coupon.addProperty("memberId", req.str("memberId"));
				coupon.addProperty("status", 1);
				server.list("coupons").add(coupon);
				return Reply.result(coupon);
			}
		});

		// one row per message type: its latest message, unread ("0") if any of the type is
		server.onPath("/communicateAPI/messageCount.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray result = new JsonArray();
				for (String type : new String[] { "0", "1", "2" }) {
					JsonObject latest = null;
					boolean unread = false;
					for (JsonElement e : messages(server, req.str("memberId"), type, "")) {
						JsonObject m = e.getAsJsonObject();
						unread |= "0".equals(m.get("status").getAsString());
						if (latest == null) {
							latest = m.deepCopy();
						}
					}
					if (latest != null) {
						latest.addProperty("status", unread ? "0" : "1");
						result.add(latest);
					}
				}
				return Reply.result(result);
			}
		});
		server.onPath("/communicateAPI/messageList.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray list = messages(server, req.str("memberId"), req.str("messageType"), req.str("status"));
				return Reply.result(StubServer.page(list, req.integer("pageIndex", 0), req.integer("pageSize", 0)));
			}
		});
		// marks the member's messages of a type read
		server.onPath("/communicateAPI/updateMessage.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				for (JsonElement e : messages(server, req.str("memberId"), req.str("messageType"), "0")) {
					e.getAsJsonObject().addProperty("status", "1");
				}
				return Reply.result("更新成功");
			}
		});
	}

	private static JsonObject smsCodes(StubServer server) {
		if (!server.data().has("smsCodes")) {
			server.data().add("smsCodes", new JsonObject());
		}
		return server.data().getAsJsonObject("smsCodes");
	}

	/** True if the code is the last one sent to the number; it is used up then. */
	private static boolean takeCode(StubServer server, String mobile, String code) {
		JsonObject codes = smsCodes(server);
		if (code.length() == 0 || !codes.has(mobile) || !codes.get(mobile).getAsString().equals(code)) {
			return false;
		}
		codes.remove(mobile);
		return true;
	}

	/** A member as the app reads it: the User fields without the password, and nickname, mobile, headPic. */
	static JsonObject view(StubServer server, JsonObject member) {
		JsonObject o = OldmainApi.member(server, member);
		o.addProperty("nickname", OldmainApi.str(member, "memberName"));
		o.addProperty("mobile", OldmainApi.str(member, "telephoneNo"));
		o.addProperty("headPic", o.get("photo").getAsString());
		return o;
	}

	/** A copy with status -1 once the end date has passed (unless used: 2). */
	private static JsonObject withStatus(JsonObject coupon) {
		JsonObject c = coupon.deepCopy();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (c.get("status").getAsInt() != 2 && c.get("validEndTime").getAsString().compareTo(today) < 0) {
			c.addProperty("status", -1);
		}
		return c;
	}

	/** No ranges: every product; else one of the ranges names the product. */
	private static boolean inRange(JsonObject coupon, String productId) {
		JsonArray ranges = coupon.getAsJsonObject("activity").getAsJsonArray("couponRanges");
		for (JsonElement r : ranges) {
			if (r.getAsJsonObject().get("relationId").getAsString().equals(productId)) {
				return true;
			}
		}
		return ranges.size() == 0;
	}

	/** A member's messages, newest first, of a type and status ("" for any). */
	private static JsonArray messages(StubServer server, String memberId, String type, String status) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : server.list("messages")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("memberId").getAsString().equals(memberId)
					&& (type.length() == 0 || m.get("messageType").getAsString().equals(type))
					&& (status.length() == 0 || m.get("status").getAsString().equals(status))) {
				found.add(m);
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString());
			}
		});
		JsonArray result = new JsonArray();
		for (JsonObject m : found) {
			result.add(m);
		}
		return result;
	}
}

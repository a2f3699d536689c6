package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

/**
 * Endpoints of the older version's main screen, intro, about and account screens (login, register,
 * password reset, profile after registration, the 约游吧 hub): JsonModel envelope, except NEW_HOME
 * (KindinRestClient envelope).
 * State in data/oldmain.json: "users" (the one member store of both versions, which MineApi's newapp
 * login reads too: User fields plus the MD5 "passWord", "" while none is set; third-party members
 * keep "loginType" and "openID"), "verifyCodes" (phone -> the last
 * SMS code sent; the stand-in is the SMS gateway and logs each code), "labels", "yueyoubaAdverts",
 * "home" (the home page lists; its find pages are the finds area's "finds").
 */
public class OldmainApi {

	private static final Random RANDOM = new Random();

	public static void register(final StubServer server) {
		// a fresh code per request, kept for the phone and logged (REGISTER, password reset, phone change)
		server.onConstant("REGIEST_CODE", new Handler() {
			@Override
			public Reply handle(Request req) {
				String phone = req.str("telephoneNo");
				if (!phone.matches("1\\d{10}")) {
					return Reply.model(1, "手机号格式不正确", "");
				}
				String code = String.valueOf(100000 + RANDOM.nextInt(900000));
				codes(server).addProperty(phone, code);
				System.out.println("[stub sms] " + phone + " 验证码 " + code);
				return Reply.model(0, "验证码发送成功", "");
			}
		});
		// with verifysmscode: the code sent to that phone; memberName instead: the older two-step form
		server.onConstant("REGISTER_NEW_USER", new Handler() {
			@Override
			public Reply handle(Request req) {
				String phone = req.str("telephoneNo");
				if (req.has("verifysmscode") && !codeMatches(server, phone, req.str("verifysmscode"))) {
					return Reply.model(1, "验证码不正确", "");
				}
				if (server.find("users", "telephoneNo", phone) != null) {
					return Reply.model(1, "该手机号已注册", "");
				}
				JsonObject user = new JsonObject();
				user.addProperty("memberId", server.nextId("users", "memberId"));
				user.addProperty("memberName", req.str("memberName"));
				user.addProperty("telephoneNo", phone);
				user.addProperty("passWord", req.str("passWord"));
				user.addProperty("sex", req.str("sex"));
				user.addProperty("photo", "");
				user.addProperty("birthday", "");
				user.addProperty("signature", "");
				server.list("users").add(user);
				codes(server).remove(phone);
				return Reply.ext(member(server, user));
			}
		});
		// loginType "0": phone and MD5 password; 1 QQ, 3 微博, 4 微信: the platform's openID (a new member on first login)
		server.onConstant("LOGIN_URL", new Handler() {
			@Override
			public Reply handle(Request req) {
				String loginType = req.str("loginType");
				JsonObject user = null;
				if ("0".equals(loginType) || "".equals(loginType)) {
					user = server.find("users", "telephoneNo", req.str("userName"));
					if (user == null || !user.get("passWord").getAsString().equals(req.str("passWord"))) {
						return Reply.model(1, "用户名或密码错误", "");
					}
					return Reply.ext(member(server, user));
				}
				if ("".equals(req.str("openID"))) {
					return Reply.model(1, "授权信息不完整", "");
				}
				for (JsonElement e : server.list("users")) {
					JsonObject o = e.getAsJsonObject();
					if (loginType.equals(str(o, "loginType")) && req.str("openID").equals(str(o, "openID"))) {
						user = o;
					}
				}
				if (user == null) {
					user = new JsonObject();
					user.addProperty("memberId", server.nextId("users", "memberId"));
					user.addProperty("memberName", req.str("userName"));
					user.addProperty("telephoneNo", "");
					user.addProperty("passWord", "");
					user.addProperty("sex", "1");
					user.addProperty("photo", req.str("photo"));
					user.addProperty("birthday", "");
					user.addProperty("signature", "");
					user.addProperty("loginType", loginType);
					user.addProperty("openID", req.str("openID"));
					server.list("users").add(user);
				}
				return Reply.ext(member(server, user));
			}
		});
		// memberIds "a,b,": those members as ProductUser
		server.onConstant("USERFIRENDLIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray list = new JsonArray();
				for (String id : req.str("memberIds").split(",")) {
					JsonObject user = server.find("users", "memberId", id.trim());
					if (user != null) {
						JsonObject p = new JsonObject();
						p.addProperty("memberId", str(user, "memberId"));
						p.addProperty("memberName", str(user, "memberName"));
						p.addProperty("photo", MeApi.photo(server, user));
						list.add(p);
					}
				}
				return Reply.ext(list);
			}
		});
		// the code sent to the phone, then the new MD5 password
		server.onConstant("FIND_USER_PWD", new Handler() {
			@Override
			public Reply handle(Request req) {
				String phone = req.str("telephoneNo");
				if (!codeMatches(server, phone, req.str("verifysmscode"))) {
					return Reply.model(1, "验证码不正确", "");
				}
				JsonObject user = server.find("users", "telephoneNo", phone);
				if (user == null) {
					return Reply.model(1, "该手机号未注册", "");
				}
				user.addProperty("passWord", req.str("newPassword"));
				codes(server).remove(phone);
				return Reply.model(0, "密码修改成功", "");
			}
		});
		server.onConstant("MINE_INFO_UPDATE", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject user = server.find("users", "memberId", req.str("member_id"));
				if (user == null) {
					return Reply.model(1, "会员不存在", "");
				}
				user.addProperty("memberName", req.str("member_name"));
				user.addProperty("sex", req.str("sex"));
				user.addProperty("birthday", req.str("birthday"));
				user.addProperty("telephoneNo", req.str("telephone_no"));
				user.addProperty("signature", req.str("signature"));
				user.addProperty("label_ids", req.str("label_ids"));
				return Reply.model(0, "更新成功", "");
			}
		});
		// labels of label_type, page_index counting from 1
		server.onConstant("YUEYOU_TUCAO_GET_LABEL", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray labels = new JsonArray();
				for (JsonElement e : server.list("labels")) {
					if (req.str("label_type").equals(str(e.getAsJsonObject(), "label_type"))) {
						labels.add(e);
					}
				}
				return Reply.ext(StubServer.page(labels, req.integer("page_index", 1) - 1, req.integer("page_size", 12)));
			}
		});
		// adverts of adv_position
		server.onConstant("YUEYOUBA_ADVERT", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray adverts = new JsonArray();
				for (JsonElement e : server.list("yueyoubaAdverts")) {
					if (req.str("adv_position").equals(str(e.getAsJsonObject(), "adv_position"))) {
						adverts.add(e);
					}
				}
				return Reply.ext(adverts);
			}
		});
		// multipart file1 + memberId: the picture kept, the member's photo set; ext is its path under IMG_SERVER_IP
		server.onConstant("UPLOADPHOTO", new Handler() {
			@Override
			public Reply handle(Request req) {
				Request.Upload file = req.file("file1");
				if (file == null) {
					return Reply.model(1, "请选择图片", "");
				}
				String name = server.keep(file);
				JsonObject user = server.find("users", "memberId", req.str("memberId"));
				if (user != null) {
					user.addProperty("photo", name);
				}
				return Reply.ext(name);
			}
		});
		// the home page lists, then one page per find article (the finds area's "finds")
		server.onConstant("NEW_HOME", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject home = server.data().getAsJsonObject("home").deepCopy();
				home.add("find_data", server.list("finds"));
				return Reply.data(home);
			}
		});
	}

	/** A member as the client's User reads it: everything but the password, the photo a full URL. */
	static JsonObject member(StubServer server, JsonObject user) {
		JsonObject m = user.deepCopy();
		m.remove("passWord");
		m.remove("openID");
		m.addProperty("photo", MeApi.photo(server, user));
		return m;
	}

	/** The stored form of a password: 32 lower-case hex digits of its MD5, as the older login sends it. */
	static String md5(String password) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))));
	}

	static JsonObject codes(StubServer server) {
		if (!server.data().has("verifyCodes")) {
			server.data().add("verifyCodes", new JsonObject());
		}
		return server.data().getAsJsonObject("verifyCodes");
	}

	static boolean codeMatches(StubServer server, String phone, String code) {
		JsonObject codes = codes(server);
		return codes.has(phone) && codes.get(phone).getAsString().equals(code);
	}

	static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}
}

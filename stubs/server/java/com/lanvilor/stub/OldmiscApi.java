package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Endpoints of the older version's scenic spots, favourites, tours and city information and account
 * pages (JsonModel envelope, want-to-go: KindinRestClient's). State in data/oldmisc.json: "tourGuides"
 * (guides with their chapters), "informations" (city news), "scenicMarks" (member_id, scenic_spot_code,
 * act_type "0" want to go / "1" been), "complaints", "goldRequests". Shared: oldmain's "users" (read
 * by TicketsApi's MEMBERINFO), "favourites" (old records: memberId, favouriteType "1" guide / "2"
 * ticket, favouriteConId; CommentApi's new ones: member_id, collect_type, collect_id), "ticketProducts",
 * "scenics". NEW_PRODUCT_DETAIL (SpotsApi) adds the counts and the recommended spot through detail().
 */
public class OldmiscApi {

	public static void register(final StubServer server) {
		// guides of a spot, else of the guide's city, else of a city, else of the information's city; pageIndex from 1
		server.onConstant("GUDELIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				String city = req.str("city");
				JsonObject guide = server.find("tourGuides", "guidesId", req.str("guidesId"));
				if (guide != null) {
					city = str(guide, "cityName");
				}
				JsonObject info = server.find("informations", "informationId", req.str("informationId"));
				if (info != null && city.length() == 0) {
					city = str(info, "cityName");
				}
				JsonArray rows = new JsonArray();
				for (JsonElement e : server.list("tourGuides")) {
					JsonObject g = e.getAsJsonObject();
					if (inPlace(g, req.str("scenicCode"), city)) {
						rows.add(SpotsApi.pick(g, "guidesId", "cityName", "guidesName", "guidesPic", "updDate"));
					}
				}
				return Reply.ext(StubServer.page(rows, req.integer("pageIndex", 1) - 1, req.integer("pageSize", 10)));
			}
		});
		// the guide with the tickets and news of its city; favouriteFlag from the new favourites (type "0")
		server.onConstant("GUDEDETAIL", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject g = server.find("tourGuides", "guidesId", req.str("guidesId"));
				if (g == null) {
					return Reply.model(1, "该攻略不存在", "");
				}
				JsonObject ext = g.deepCopy();
				JsonArray products = new JsonArray();
				for (JsonElement e : server.list("ticketProducts")) {
					if (str(g, "cityName").equals(str(e.getAsJsonObject(), "cityName"))) {
						JsonObject p = e.getAsJsonObject().deepCopy();
						p.remove("childProduct");
						products.add(p);
					}
				}
				JsonArray news = new JsonArray();
				for (JsonElement e : server.list("informations")) {
					if (str(g, "cityName").equals(str(e.getAsJsonObject(), "cityName"))) {
						news.add(e);
					}
				}
				ext.add("hotProducts", products);
				ext.addProperty("hotProductsSize", String.valueOf(products.size()));
				ext.add("hotInformation", news);
				ext.addProperty("hotInformationSize", String.valueOf(news.size()));
				boolean fav = req.str("memberId").length() > 0
						&& CommentApi.favourite(server, req.str("memberId"), "0", str(g, "guidesId")) != null;
				ext.addProperty("favouriteFlag", fav ? "1" : "0");
				return Reply.ext(ext);
			}
		});
		// one piece by informationId, else those of a spot, a city or the guide's city; newest first as kept
		server.onConstant("INFORMATIONLIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				String city = req.str("city");
				JsonObject g = server.find("tourGuides", "guidesId", req.str("guidesId"));
				if (g != null && city.length() == 0) {
					city = str(g, "cityName");
				}
				JsonArray rows = new JsonArray();
				for (JsonElement e : server.list("informations")) {
					JsonObject i = e.getAsJsonObject();
					if (req.str("informationId").length() > 0 ? req.str("informationId").equals(str(i, "informationId"))
							: inPlace(i, req.str("scenicCode"), city)) {
						rows.add(i);
					}
				}
				return Reply.ext(StubServer.page(rows, req.integer("pageIndex", 1) - 1, req.integer("pageSize", 10)));
			}
		});
		// cities with their count: of guides (type "1"), of news ("2"), else of the tickets that match the
		// filters (TicketsApi); inOutSideFlag "0" in China, "1" abroad (a guide's or a piece's in_outside_flg,
		// else "0"); cityName a part of the name
		server.onConstant("CITYLIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
				String type = req.str("type");
				String list = "1".equals(type) ? "tourGuides" : "2".equals(type) ? "informations" : "ticketProducts";
				for (JsonElement e : server.list(list)) {
					JsonObject o = e.getAsJsonObject();
					String flag = o.has("in_outside_flg") ? str(o, "in_outside_flg") : "0";
					if ("ticketProducts".equals(list)) {
						if (!TicketsApi.matches(o, req)) {
							continue;
						}
						flag = str(o.getAsJsonArray("childProduct").get(0).getAsJsonObject(), "in_outside_flg");
					}
					String name = str(o, "cityName");
					if ((req.has("inOutSideFlag") && !req.str("inOutSideFlag").equals(flag)) || !name.contains(req.str("cityName"))) {
						continue;
					}
					counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
				}
				JsonArray rows = new JsonArray();
				for (Map.Entry<String, Integer> c : counts.entrySet()) {
					JsonObject row = new JsonObject();
					row.addProperty("cityName", c.getKey());
					row.addProperty("count", String.valueOf(c.getValue()));
					rows.add(row);
				}
				return Reply.ext(StubServer.page(rows, req.integer("pageIndex", 1) - 1, req.integer("pageSize", 10)));
			}
		});
		server.onConstant("FAVOURITELIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray rows = new JsonArray();
				for (JsonElement e : server.list("favourites")) {
					JsonObject f = e.getAsJsonObject();
					if (req.str("memberId").equals(str(f, "memberId")) && req.str("favouriteType").equals(str(f, "favouriteType"))) {
						rows.add(SpotsApi.pick(f, "favouriteId", "favouriteType", "favouriteConId", "favouriteName", "city", "updDate"));
					}
				}
				return Reply.ext(StubServer.page(rows, req.integer("pageIndex", 1) - 1, req.integer("pageSize", 10)));
			}
		});
		// all the member's favourites of the type
		server.onConstant("FAVOURITEDELETE", new Handler() {
			@Override
			public Reply handle(Request req) {
				if (req.str("memberId").length() == 0) {
					return Reply.model(1, "请先登录", "");
				}
				for (Iterator<JsonElement> it = server.list("favourites").iterator(); it.hasNext();) {
					JsonObject f = it.next().getAsJsonObject();
					if (req.str("memberId").equals(str(f, "memberId")) && req.str("favouriteType").equals(str(f, "favouriteType"))) {
						it.remove();
					}
				}
				return Reply.model(0, "删除成功", "");
			}
		});
		// BaseActivity.opeFavourite: opFlag "0" keeps the favourite (once), "1" drops it
		server.onConstant("FAVOURITEOPE", new Handler() {
			@Override
			public Reply handle(Request req) {
				String memberId = req.str("memberId");
				String type = req.str("favouriteType");
				String id = req.str("favouriteConId");
				if (memberId.length() == 0) {
					return Reply.model(1, "请先登录", "");
				}
				JsonObject kept = null;
				for (JsonElement e : server.list("favourites")) {
					JsonObject f = e.getAsJsonObject();
					if (memberId.equals(str(f, "memberId")) && type.equals(str(f, "favouriteType")) && id.equals(str(f, "favouriteConId"))) {
						kept = f;
					}
				}
				if ("1".equals(req.str("opFlag"))) {
					server.list("favourites").remove(kept);
					return Reply.model(0, "取消收藏成功", "");
				}
				if (kept == null) {
					JsonObject item = "1".equals(type) ? server.find("tourGuides", "guidesId", id)
							: server.find("ticketProducts", "productId", id);
					if (item == null) {
						return Reply.model(1, "收藏的内容不存在", "");
					}
					JsonObject f = new JsonObject();
					f.addProperty("favouriteId", server.nextId("favourites", "favouriteId"));
					f.addProperty("memberId", memberId);
					f.addProperty("favouriteType", type);
					f.addProperty("favouriteConId", id);
					f.addProperty("favouriteName", str(item, "1".equals(type) ? "guidesName" : "productName"));
					f.addProperty("city", str(item, "cityName"));
					f.addProperty("updDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
					// CommentApi reads every favourite's member_id, collect_type and collect_id: empty, so no new type matches
					f.addProperty("member_id", "");
					f.addProperty("collect_type", "");
					f.addProperty("collect_id", "");
					server.list("favourites").add(f);
				}
				return Reply.model(0, "收藏成功", "");
			}
		});
		// the whole User; what it carries replaces the member's name, mail, phone, sex and birthday
		server.onConstant("MEMBERINFOEDIT", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject m = server.find("users", "memberId", req.str("memberId"));
				if (m == null) {
					return Reply.model(1, "会员不存在", "");
				}
				for (String f : new String[] { "memberName", "eMail", "telephoneNo", "sex", "birthday" }) {
					if (req.str(f).length() > 0) {
						m.addProperty(f, req.str(f));
					}
				}
				return Reply.model(0, "修改成功", "");
			}
		});
		// the passwords come plain; kept as the MD5 the older login sends
		server.onConstant("UPDATEPASSWORD", new Handler() {
			@Override
			public Reply handle(Request req) throws Exception {
				JsonObject m = server.find("users", "memberId", req.str("memberId"));
				if (m == null) {
					return Reply.model(1, "会员不存在", "");
				}
				if (!OldmainApi.md5(req.str("oldPassWord")).equals(str(m, "passWord"))) {
					return Reply.model(1, "原密码不正确", "");
				}
				m.addProperty("passWord", OldmainApi.md5(req.str("newPassWord")));
				return Reply.model(0, "密码修改成功", "");
			}
		});
		server.onConstant("COMPLAINTSPROPOSALS", new Handler() {
			@Override
			public Reply handle(Request req) {
				if (req.str("contents").trim().length() == 0) {
					return Reply.model(1, "请输入反馈内容", "");
				}
				JsonObject c = new JsonObject();
				for (String f : new String[] { "memberId", "email", "contents" }) {
					c.addProperty(f, req.str(f));
				}
				server.list("complaints").add(c);
				return Reply.model(0, "感谢您的反馈", "");
			}
		});
		// one gift per phone number and activity
		server.onConstant("GETGOLD", new Handler() {
			@Override
			public Reply handle(Request req) {
				for (JsonElement e : server.list("goldRequests")) {
					JsonObject g = e.getAsJsonObject();
					if (req.str("cell_1").equals(str(g, "cell_1")) && req.str("activity_name").equals(str(g, "activity_name"))) {
						return Reply.model(1, "该手机号已领取过", "");
					}
				}
				JsonObject g = new JsonObject();
				for (String f : new String[] { "activity_name", "cell_1", "cell_2" }) {
					g.addProperty(f, req.str(f));
				}
				server.list("goldRequests").add(g);
				return Reply.model(0, "领取成功，礼品将发送到您的手机", "");
			}
		});
		// action "1" marks the spot (act_type "0" want to go, "1" been) once per member, else unmarks it
		server.onConstant("ADD_WANT_GO_AND_ARIVED", new Handler() {
			@Override
			public Reply handle(Request req) {
				String memberId = req.str("member_id");
				String code = req.str("scenic_spot_code");
				String act = req.str("act_type");
				if (memberId.length() == 0) {
					return Reply.data("1", "", "请先登录");
				}
				if (server.find("scenics", "scenic_spot_code", code) == null) {
					return Reply.data("1", "", "景点不存在");
				}
				JsonObject kept = null;
				for (JsonElement e : server.list("scenicMarks")) {
					JsonObject m = e.getAsJsonObject();
					if (memberId.equals(str(m, "member_id")) && code.equals(str(m, "scenic_spot_code")) && act.equals(str(m, "act_type"))) {
						kept = m;
					}
				}
				if (!"1".equals(req.str("action"))) {
					server.list("scenicMarks").remove(kept);
					return Reply.data("0", "", "已取消");
				}
				if (kept != null) {
					return Reply.data("1", "", "您已经标记过了");
				}
				JsonObject m = new JsonObject();
				m.addProperty("member_id", memberId);
				m.addProperty("scenic_spot_code", code);
				m.addProperty("act_type", act);
				server.list("scenicMarks").add(m);
				return Reply.data("0", "", "0".equals(act) ? "已标记想去" : "已标记去过");
			}
		});
	}

	/** What ScenicDetailActivity reads besides SpotsApi's detail: counts, guide, nearest recommended spot, comments. */
	static void detail(StubServer server, JsonObject data, JsonObject spot, String memberId) {
		String code = str(spot, "scenic_spot_code");
		int want = 0;
		int been = 0;
		for (JsonElement e : server.list("scenicMarks")) {
			JsonObject m = e.getAsJsonObject();
			if (code.equals(str(m, "scenic_spot_code"))) {
				if ("0".equals(str(m, "act_type"))) {
					want++;
				} else {
					been++;
				}
			}
		}
		data.addProperty("wanting_amount", String.valueOf(want));
		data.addProperty("arrived_amount", String.valueOf(been));
		data.add("guides_data", JsonNull.INSTANCE);
		for (JsonElement e : server.list("guides")) {
			JsonObject g = e.getAsJsonObject();
			if (g.has("scenic_code_data") && g.get("scenic_code_data").toString().contains("\"" + code + "\"")) {
				JsonObject guide = SpotsApi.pick(g, "guides_id", "guides_pic", "guides_name", "trip_days");
				guide.addProperty("is_collect", CommentApi.favourite(server, memberId, "0", str(g, "guides_id")) != null ? "1" : "0");
				data.add("guides_data", guide);
			}
		}
		// the first recommended spot, with its distance when both have a position
		data.add("recommend_scenic_data", JsonNull.INSTANCE);
		for (JsonElement c : spot.getAsJsonArray("recommend")) {
			JsonObject other = server.find("scenics", "scenic_spot_code", c.getAsString());
			if (other != null && str(spot, "longitude").length() > 0 && str(other, "longitude").length() > 0) {
				data.add("recommend_scenic_data", MapsApi.spot(other, Double.parseDouble(str(spot, "longitude")),
						Double.parseDouble(str(spot, "latitude"))));
				break;
			}
		}
		JsonArray comments = new JsonArray();
		for (JsonElement e : server.list("comments")) {
			JsonObject c = e.getAsJsonObject();
			if ("9".equals(str(c, "comment_type")) && code.equals(str(c, "object_id"))) {
				comments.add(c);
			}
		}
		data.add("comment_data", comments);
	}

	/** A guide or news item of the spot, else of the city ("" for all). */
	static boolean inPlace(JsonObject o, String scenicCode, String city) {
		if (scenicCode.length() > 0) {
			return scenicCode.equals(str(o, "scenicCode"));
		}
		return city.length() == 0 || city.equals(str(o, "cityName"));
	}

	static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}
}

/*
 * Registers a handler for each request constant on the StubServer, and the handlers read and
 * change the lists the server holds, so a post, join, praise or delete made through one request
 * shows up in the list and info replies that follow. Those replies carry deep copies of the stored
 * records, with praise, comment and favourite counts worked out anew on each call. Release and
 * edit, by contrast, fill in the stored record itself, which post either finds for the author or
 * creates and appends.
 */
package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The 约游 corner (JsonModel envelope): rants (吐槽), on-the-road posts (在路上) and rendezvous (约你):
 * feeds paged by the last id the client holds, newest first; posting and editing (the edit sends
 * the id back), the author's delete or cancel, praise and its cancel (also of comments), report,
 * joining a rendezvous (once), the scenic spot search of the release screens, and the pictures
 * posts upload. State in data/yueyou.json: "rants", "roads", "rendezvous" (joined members in
 * "joined"), "praises" (praise_type, object_id, member_id, member_name), "reports". Comments and
 * favourites are CommentApi's ("comments", "favourites"); spots come from "scenics"; authors from
 * oldmain's "users".
 * Type codes as the client sends them: praise, comment, cancel and report 1 rendezvous, 2 road,
 * 3 rant, 4 comment; favourite 2 rendezvous, 3 road, 4 rant.
 */
public class YueyouApi {

	public static void register(final StubServer server) {
		// message_type "0" all, "1" the picked ones; member_id the viewer
		server.onConstant("YUEYOU_TUCAO_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				boolean good = "1".equals(req.str("message_type"));
				JsonArray page = new JsonArray();
				for (JsonObject r : newest(server.list("rants"), "message_id", req.str("current_message_id"))) {
					if (page.size() < req.integer("page_size", 10) && (!good || "1".equals(str(r, "is_good")))) {
						page.add(rant(server, r, req.str("member_id")));
					}
				}
				return Reply.ext(page);
			}
		});
		server.onConstant("YUEYOU_TUCAO_INFO", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject r = server.find("rants", "message_id", req.str("message_id"));
				return r == null ? Reply.model(1, "该吐槽已删除", "") : Reply.ext(rant(server, r, req.str("member_id")));
			}
		});
		// a new rant, or an edit of venting_id by its author
		server.onConstant("YUEYOU_TUCAO_RELEASE", new Handler() {
			@Override
			public Reply handle(Request req) {
				String refused = refuse(req.str("member_id"), req.str("message_content"), "请输入吐槽内容！");
				if (refused != null) {
					return Reply.model(1, refused, "");
				}
				JsonObject r = post(server, req, "rants", "message_id", "venting_id", "message_date");
				if (r == null) {
					return Reply.model(1, "只能编辑自己的吐槽", "");
				}
				r.addProperty("message_title", req.str("message_title"));
				r.addProperty("message_content", req.str("message_content").trim());
				r.addProperty("photos", req.str("photos"));
				JsonObject ext = new JsonObject();
				ext.addProperty("venting_id", str(r, "message_id"));
				return Reply.ext(ext);
			}
		});
		// query_type "0" everyone's; member_id one member's posts; current_member_id the viewer
		server.onConstant("YUEYOU_ROAD_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				String author = req.str("member_id");
				JsonArray page = new JsonArray();
				for (JsonObject r : newest(server.list("roads"), "onway_id", req.str("current_onway_id"))) {
					if (page.size() < req.integer("page_size", 10) && (author.length() == 0 || author.equals(str(r, "member_id")))) {
						page.add(road(server, r, req.str("current_member_id")));
					}
				}
				return Reply.ext(page);
			}
		});
		server.onConstant("YUEYOU_ROAD_INFO", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject r = server.find("roads", "onway_id", req.str("onway_id"));
				return r == null ? Reply.model(1, "该在路上已删除", "") : Reply.ext(road(server, r, req.str("member_id")));
			}
		});
		server.onConstant("YUEYOU_ROAD_RELEASE", new Handler() {
			@Override
			public Reply handle(Request req) {
				String refused = refuse(req.str("member_id"), req.str("message_content"), "请输入要发布的内容！");
				if (refused == null && req.str("destination").trim().length() == 0) {
					refused = "请输入要发布的目的地！";
				}
				if (refused != null) {
					return Reply.model(1, refused, "");
				}
				JsonObject r = post(server, req, "roads", "onway_id", "onway_id", "create_date");
				if (r == null) {
					return Reply.model(1, "只能编辑自己的在路上", "");
				}
				for (String field : new String[] { "message_content", "photos", "destination", "scenic_spot_code",
						"position_x", "position_y", "position_address" }) {
					r.addProperty(field, req.str(field).trim());
				}
				JsonObject ext = new JsonObject();
				ext.addProperty("onway_id", str(r, "onway_id"));
				return Reply.ext(ext);
			}
		});
		// sex_type 1 all, 2 men, 3 women; with scenic_spot_code the spot's rendezvous come first
		server.onConstant("YUEYOU_YUENI_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				String sex = "2".equals(req.str("sex_type")) ? "1" : "3".equals(req.str("sex_type")) ? "0" : "";
				String code = req.str("scenic_spot_code");
				JsonArray matching = new JsonArray();
				JsonArray others = new JsonArray();
				for (JsonObject r : newest(server.list("rendezvous"), "rendezvous_id", req.str("current_rendezvous_id"))) {
					if (sex.length() == 0 || sex.equals(str(r, "sex"))) {
						boolean atSpot = code.length() > 0 && str(r, "scenic_list").contains("\"" + code + "\"");
						(atSpot ? matching : others).add(rendezvous(server, r, req.str("member_id")));
					}
				}
				matching.addAll(others);
				return Reply.ext(StubServer.page(matching, 0, req.integer("page_size", 10)));
			}
		});
		server.onConstant("YUEYOU_YUENI_INFO", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject r = server.find("rendezvous", "rendezvous_id", req.str("rendezvous_id"));
				return r == null ? Reply.model(1, "该约游不存在", "") : Reply.ext(rendezvous(server, r, req.str("member_id")));
			}
		});
		// scenic_list is the JSON text of the chosen spots
		server.onConstant("YUEYOU_YUENI_RELEASE", new Handler() {
			@Override
			public Reply handle(Request req) {
				String refused = refuse(req.str("member_id"), req.str("rendezvous_content"), "请输入要发布的内容！");
				if (refused == null && req.str("destination").trim().length() == 0) {
					refused = "请输入要发布的目的地！";
				} else if (refused == null && req.str("start_date").length() == 0) {
					refused = "请选择发布时间！";
				}
				if (refused != null) {
					return Reply.model(1, refused, "");
				}
				JsonObject r = post(server, req, "rendezvous", "rendezvous_id", "rendezvous_id", "create_date");
				if (r == null) {
					return Reply.model(1, "只能编辑自己的约游", "");
				}
				for (String field : new String[] { "destination", "start_date", "rendezvous_content", "scenic_list" }) {
					r.addProperty(field, req.str(field).trim());
				}
				if (!r.has("joined")) {
					r.addProperty("del_status", "0");
					r.add("joined", new JsonArray());
				}
				JsonObject ext = new JsonObject();
				ext.addProperty("rendezvous_id", str(r, "rendezvous_id"));
				return Reply.ext(ext);
			}
		});
		server.onConstant("YUEYOU_YUENI_JOIN", new Handler() {
			@Override
			public Reply handle(Request req) {
				String memberId = req.str("member_id");
				JsonObject r = server.find("rendezvous", "rendezvous_id", req.str("rendezvous_id"));
				if (memberId.length() == 0) {
					return Reply.model(1, "请先登录", "");
				} else if (r == null || "1".equals(str(r, "del_status"))) {
					return Reply.model(1, "该约游已取消", "");
				} else if (outdated(r)) {
					return Reply.model(1, "该约游已过期", "");
				} else if (memberId.equals(str(r, "member_id"))) {
					return Reply.model(1, "不能报名自己发起的约游", "");
				} else if (joined(r, memberId) != null) {
					return Reply.model(1, "您已报名！", "");
				}
				JsonObject author = author(server, memberId);
				JsonObject m = new JsonObject();
				m.addProperty("member_id", memberId);
				for (String field : new String[] { "member_name", "photo", "sex", "age", "signature" }) {
					m.addProperty(field, str(author, field));
				}
				r.getAsJsonArray("joined").add(m);
				return Reply.model(0, "报名成功", "");
			}
		});
		server.onConstant("YUEYOU_JOINED_MEMBER_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject r = server.find("rendezvous", "rendezvous_id", req.str("rendezvous_id"));
				if (r == null) {
					return Reply.model(1, "该约游不存在", "");
				}
				return Reply.ext(StubServer.page(r.getAsJsonArray("joined"), req.integer("page_index", 1) - 1,
						req.integer("page_size", 100)));
			}
		});
		// spots of the joined destination's city (the client spells the key secenic_name)
		server.onConstant("YUEYOU_YUENI_RECOMMENDED_SECENIC", new Handler() {
			@Override
			public Reply handle(Request req) {
				String name = req.str("secenic_name");
				StringBuilder cities = new StringBuilder();
				for (JsonElement e : server.list("scenics")) {
					JsonObject s = e.getAsJsonObject();
					if (name.length() > 0 && (name.contains(str(s, "scenic_name")) || str(s, "scenic_name").contains(name)
							|| name.contains(str(s, "city_name")))) {
						cities.append('|').append(str(s, "city_name")).append('|');
					}
				}
				JsonArray spots = new JsonArray();
				for (JsonElement e : server.list("scenics")) {
					JsonObject s = e.getAsJsonObject();
					if (cities.indexOf("|" + str(s, "city_name") + "|") >= 0) {
						JsonObject spot = new JsonObject();
						for (String field : new String[] { "scenic_spot_code", "scenic_name", "level", "product_pic",
								"market_price", "sales_price", "give_integral", "longitude", "latitude", "car_service",
								"scenic_draw" }) {
							spot.addProperty(field, str(s, field));
						}
						spots.add(spot);
					}
				}
				return Reply.ext(StubServer.page(spots, 0, req.integer("page_size", 20)));
			}
		});
		// spots whose name or city holds the key
		server.onConstant("SEARCH_SCENIC_BY_KEY", new Handler() {
			@Override
			public Reply handle(Request req) {
				String key = req.str("search_key").trim();
				JsonArray found = new JsonArray();
				for (JsonElement e : server.list("scenics")) {
					JsonObject s = e.getAsJsonObject();
					if (key.length() > 0 && (str(s, "scenic_name").contains(key) || str(s, "city_name").contains(key))) {
						JsonObject r = new JsonObject();
						r.addProperty("city_name", str(s, "city_name"));
						r.addProperty("scenic_spot_name", str(s, "scenic_name"));
						r.addProperty("scenic_spot_code", str(s, "scenic_spot_code"));
						r.addProperty("city_scenic_name", str(s, "city_name") + " " + str(s, "scenic_name"));
						found.add(r);
					}
				}
				return Reply.ext(found);
			}
		});
		// the author deletes a rant or road post, or cancels a rendezvous (kept, marked del_status 1)
		server.onConstant("YUEYOU_CANCEL", new Handler() {
			@Override
			public Reply handle(Request req) {
				String type = req.str("object_type");
				String key = "1".equals(type) ? "rendezvous" : "2".equals(type) ? "roads" : "rants";
				String id = "1".equals(type) ? "rendezvous_id" : "2".equals(type) ? "onway_id" : "message_id";
				JsonObject r = server.find(key, id, req.str("object_id"));
				if (r == null) {
					return Reply.model(1, "内容不存在", "");
				} else if (!str(r, "member_id").equals(req.str("member_id"))) {
					return Reply.model(1, "只能删除自己发布的内容", "");
				}
				if ("1".equals(type)) {
					r.addProperty("del_status", "1");
				} else {
					server.list(key).remove(r);
				}
				return Reply.model(0, "1".equals(type) ? "已取消" : "已删除", "");
			}
		});
		server.onConstant("YUEYOU_TUCAO_PRAISE", new Handler() {
			@Override
			public Reply handle(Request req) {
				if (req.str("member_id").length() == 0) {
					return Reply.model(1, "请先登录", "");
				} else if (praise(server, req.str("praise_type"), req.str("object_id"), req.str("member_id")) != null) {
					return Reply.model(1, "您已赞过", "");
				}
				JsonObject p = new JsonObject();
				p.addProperty("praise_type", req.str("praise_type"));
				p.addProperty("object_id", req.str("object_id"));
				p.addProperty("member_id", req.str("member_id"));
				p.addProperty("member_name", str(author(server, req.str("member_id")), "member_name"));
				server.list("praises").add(p);
				commentPraised(server, req, 1);
				return Reply.model(0, "点赞成功", "");
			}
		});
		server.onConstant("YUEYOU_TUCAO_CANCEL_PRAISE", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject p = praise(server, req.str("praise_type"), req.str("object_id"), req.str("member_id"));
				if (p == null) {
					return Reply.model(1, "您还没有赞过", "");
				}
				server.list("praises").remove(p);
				commentPraised(server, req, -1);
				return Reply.model(0, "已取消赞", "");
			}
		});
		server.onConstant("YUEYOU_REPORT", new Handler() {
			@Override
			public Reply handle(Request req) {
				if (req.str("member_id").length() == 0) {
					return Reply.model(1, "请先登录", "");
				}
				JsonObject r = new JsonObject();
				r.addProperty("object_type", req.str("object_type"));
				r.addProperty("object_id", req.str("object_id"));
				r.addProperty("member_id", req.str("member_id"));
				server.list("reports").add(r);
				return Reply.model(0, "举报成功，我们会尽快处理", "");
			}
		});
		// multipart file1: the picture is kept; ext is its path under IMG_SERVER_IP
		server.onConstant("YUEYOU_UPLOAD_PHOTO", new Handler() {
			@Override
			public Reply handle(Request req) {
				Request.Upload file = req.file("file1");
				return file == null ? Reply.model(1, "请选择图片", "") : Reply.ext(server.keep(file));
			}
		});
	}

	// ---- the records as the client reads them

	static JsonObject rant(StubServer server, JsonObject r, String viewer) {
		JsonObject o = r.deepCopy();
		counts(server, o, "3", "4", str(r, "message_id"), viewer);
		return o;
	}

	static JsonObject road(StubServer server, JsonObject r, String viewer) {
		JsonObject o = r.deepCopy();
		String id = str(r, "onway_id");
		counts(server, o, "2", "3", id, viewer);
		StringBuilder names = new StringBuilder();
		for (JsonElement e : server.list("praises")) {
			JsonObject p = e.getAsJsonObject();
			if ("2".equals(str(p, "praise_type")) && id.equals(str(p, "object_id"))) {
				names.append(names.length() > 0 ? "、" : "").append(str(p, "member_name"));
			}
		}
		o.addProperty("praise_names", names.toString());
		return o;
	}

	static JsonObject rendezvous(StubServer server, JsonObject r, String viewer) {
		JsonObject o = r.deepCopy();
		o.remove("joined");
		counts(server, o, "1", "2", str(r, "rendezvous_id"), viewer);
		JsonArray joined = r.getAsJsonArray("joined");
		StringBuilder photos = new StringBuilder();
		for (JsonElement e : joined) {
			photos.append(photos.length() > 0 ? "," : "").append(str(e.getAsJsonObject(), "photo"));
		}
		o.addProperty("signup_amount", String.valueOf(joined.size()));
		o.addProperty("signup_photos", photos.toString());
		o.addProperty("is_join", joined(r, viewer) != null ? "1" : "0");
		o.addProperty("is_outdate", outdated(r) ? "1" : "0");
		o.addProperty("message_date", str(r, "start_date"));
		return o;
	}

	/** praise_amount, comment_amount, is_praise and is_collect (for the viewer) of an object. */
	static void counts(StubServer server, JsonObject o, String type, String collectType, String id, String viewer) {
		int praises = 0;
		for (JsonElement e : server.list("praises")) {
			JsonObject p = e.getAsJsonObject();
			praises += type.equals(str(p, "praise_type")) && id.equals(str(p, "object_id")) ? 1 : 0;
		}
		int comments = 0;
		for (JsonElement e : server.list("comments")) {
			JsonObject c = e.getAsJsonObject();
			comments += type.equals(str(c, "comment_type")) && id.equals(str(c, "object_id")) ? 1 : 0;
		}
		o.addProperty("praise_amount", String.valueOf(praises));
		o.addProperty("comment_amount", String.valueOf(comments));
		o.addProperty("is_praise", praise(server, type, id, viewer) != null ? "1" : "0");
		o.addProperty("is_collect", CommentApi.favourite(server, viewer, collectType, id) != null ? "1" : "0");
	}

	// ---- helpers

	/** The records after the one with id after ("" from the newest), newest first. */
	static List<JsonObject> newest(JsonArray all, String idField, String after) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		boolean started = after.length() == 0;
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject r = all.get(i).getAsJsonObject();
			if (started) {
				list.add(r);
			}
			started |= after.equals(str(r, idField));
		}
		return list;
	}

	/** Why a post can't be taken, or null. */
	static String refuse(String memberId, String content, String empty) {
		return memberId.length() == 0 ? "请先登录" : content.trim().length() == 0 ? empty : null;
	}

	/**
	 * The record to fill: a new one (id, author and date set) when the request has no editField,
	 * else the author's record of that id (null when it isn't the author's).
	 */
	static JsonObject post(StubServer server, Request req, String key, String idField, String editField, String dateField) {
		String memberId = req.str("member_id");
		if (req.str(editField).length() > 0) {
			JsonObject r = server.find(key, idField, req.str(editField));
			return r != null && memberId.equals(str(r, "member_id")) ? r : null;
		}
		JsonObject r = author(server, memberId);
		r.addProperty(idField, server.nextId(key, idField));
		r.addProperty(dateField, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		server.list(key).add(r);
		return r;
	}

	/** member_id, member_name, sex, age, photo (a full URL) and signature of a member. */
	static JsonObject author(StubServer server, String memberId) {
		JsonObject a = new JsonObject();
		a.addProperty("member_id", memberId);
		JsonObject user = server.find("users", "memberId", memberId);
		String birthday = str(user, "birthday");
		a.addProperty("member_name", user != null ? str(user, "memberName") : memberId);
		a.addProperty("sex", user != null ? str(user, "sex") : "1");
		a.addProperty("age", birthday.length() >= 4 ? String.valueOf(Calendar.getInstance().get(Calendar.YEAR)
				- Integer.parseInt(birthday.substring(0, 4))) : "");
		a.addProperty("photo", user != null ? MeApi.photo(server, user) : "");
		a.addProperty("signature", str(user, "signature"));
		return a;
	}

	static JsonObject praise(StubServer server, String type, String id, String memberId) {
		for (JsonElement e : server.list("praises")) {
			JsonObject p = e.getAsJsonObject();
			if (type.equals(str(p, "praise_type")) && id.equals(str(p, "object_id")) && memberId.length() > 0
					&& memberId.equals(str(p, "member_id"))) {
				return p;
			}
		}
		return null;
	}

	/** A comment's own praise count follows its praises. */
	static void commentPraised(StubServer server, Request req, int by) {
		JsonObject c = "4".equals(req.str("praise_type")) ? server.find("comments", "message_id", req.str("object_id")) : null;
		if (c != null) {
			c.addProperty("praise_amount", String.valueOf(Integer.parseInt(str(c, "praise_amount")) + by));
		}
	}

	static JsonObject joined(JsonObject r, String memberId) {
		for (JsonElement e : r.getAsJsonArray("joined")) {
			if (memberId.length() > 0 && memberId.equals(str(e.getAsJsonObject(), "member_id"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Past its start date (yyyy-MM-dd) today. */
	static boolean outdated(JsonObject r) {
		return str(r, "start_date").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
	}

	static String str(JsonObject o, String field) {
		return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}
}

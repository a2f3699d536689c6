package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Endpoints of the older version's "我的" area (MineFragment, PersonalInfoActivity, OtherInfoActivity,
 * MineFans/MineFocus, ChengJiuActivity, AboutMeYueYouListActivity, MineFavouriteActivity): JsonModel envelope.
 * Members are oldmain's "users" (their label_ids as MINE_INFO_UPDATE keeps them). State in
 * data/me.json: "follows" ({member_id, attention_to_member_id}: member_id follows the other), and
 * "memberStats" (per member_id: album "photos", level, mileage in metres and the praise counts for
 * 成就). Favourites are the "favourites" list FAVOURITE_ADD keeps ({member_id, collect_type,
 * collect_id, collect_content}); rendezvous, their comments and praises are YueyouApi's.
 */
public class MeApi {

	public static void register(final StubServer server) {
		// query_type 1: one's own page; 2: another member seen by current_member_id (is_attention)
		server.onConstant("MINE_INFO", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject user = server.find("users", "memberId", req.str("member_id"));
				if (user == null) {
					return Reply.model(1, "会员不存在", "");
				}
				String id = req.str("member_id");
				JsonObject info = new JsonObject();
				info.addProperty("member_id", id);
				info.addProperty("member_name", OldmainApi.str(user, "memberName"));
				info.addProperty("member_photo", photo(server, user));
				info.addProperty("sex", OldmainApi.str(user, "sex"));
				info.addProperty("signature", OldmainApi.str(user, "signature"));
				info.addProperty("telephone_no", OldmainApi.str(user, "telephoneNo"));
				info.addProperty("fans_amount", String.valueOf(fans(server, id).size()));
				info.addProperty("attention_count", String.valueOf(focus(server, id).size()));
				info.addProperty("is_attention", follows(server, req.str("current_member_id"), id) != null ? "1" : "0");
				info.addProperty("photos", OldmainApi.str(stats(server, id), "photos"));
				JsonArray labels = new JsonArray();
				for (String labelId : OldmainApi.str(user, "label_ids").split(",")) {
					JsonObject label = server.find("labels", "label_id", labelId);
					if (label != null) {
						labels.add(label);
					}
				}
				info.add("label_data", labels);
				return Reply.ext(info);
			}
		});
		// members following member_id, page_index from 1
		server.onConstant("MINE_FANS_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				return Reply.ext(StubServer.page(people(server, fans(server, req.str("member_id"))),
						req.integer("page_index", 1) - 1, req.integer("page_size", 10)));
			}
		});
		// members member_id follows (attention_type 2 one's own, 1 another's: the same list)
		server.onConstant("MINE_FOCUS_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				return Reply.ext(StubServer.page(people(server, focus(server, req.str("member_id"))),
						req.integer("page_index", 1) - 1, req.integer("page_size", 20)));
			}
		});
		// attention_type 1 follow, 0 unfollow: the other member's fans change with it
		server.onConstant("MINE_FOCUS", new Handler() {
			@Override
			public Reply handle(Request req) {
				String me = req.str("member_id");
				String other = req.str("attention_to_member_id");
				if (server.find("users", "memberId", me) == null || server.find("users", "memberId", other) == null) {
					return Reply.model(1, "会员不存在", "");
				}
				if (me.equals(other)) {
					return Reply.model(1, "不能关注自己", "");
				}
				JsonObject follow = follows(server, me, other);
				if ("1".equals(req.str("attention_type"))) {
					if (follow == null) {
						follow = new JsonObject();
						follow.addProperty("member_id", me);
						follow.addProperty("attention_to_member_id", other);
						server.list("follows").add(follow);
					}
					return Reply.model(0, "关注成功", "");
				}
				if (follow != null) {
					server.list("follows").remove(follow);
				}
				return Reply.model(0, "取消成功", "");
			}
		});
		// the SMS code REGIEST_CODE sent to the new phone, then the member's phone changes
		server.onConstant("UPDATE_MEMBER_PHONE", new Handler() {
			@Override
			public Reply handle(Request req) {
				String phone = req.str("telephoneNo");
				if (!OldmainApi.codeMatches(server, phone, req.str("verifysmscode"))) {
					return Reply.model(1, "验证码不正确", "");
				}
				JsonObject other = server.find("users", "telephoneNo", phone);
				if (other != null && !req.str("member_id").equals(OldmainApi.str(other, "memberId"))) {
					return Reply.model(1, "该手机号已注册", "");
				}
				JsonObject user = server.find("users", "memberId", req.str("member_id"));
				if (user == null) {
					return Reply.model(1, "会员不存在", "");
				}
				user.addProperty("telephoneNo", phone);
				OldmainApi.codes(server).remove(phone);
				return Reply.model(0, "手机号修改成功", "");
			}
		});
		// 成就: the member's stats, fans counted from the follows
		server.onConstant("MINE_CHENGJIU", new Handler() {
			@Override
			public Reply handle(Request req) {
				String id = req.str("member_id");
				JsonObject user = server.find("users", "memberId", id);
				if (user == null) {
					return Reply.model(1, "会员不存在", "");
				}
				JsonObject stats = stats(server, id);
				JsonObject ext = new JsonObject();
				ext.addProperty("member_id", id);
				ext.addProperty("member_name", OldmainApi.str(user, "memberName"));
				ext.addProperty("sex", OldmainApi.str(user, "sex"));
				for (String f : new String[] { "member_level", "praised_amount", "travel_country_amount", "onway_praised_amount" }) {
					ext.addProperty(f, stats.has(f) ? OldmainApi.str(stats, f) : "0");
				}
				ext.addProperty("mileage", stats.has("mileage") ? OldmainApi.str(stats, "mileage") : "0");
				ext.addProperty("fans_amount", String.valueOf(fans(server, id).size()));
				return Reply.ext(ext);
			}
		});
		// my rendezvous by show_type: 0 released, 1 joined, 2 commented, 3 praised; 10 at a time after
		// current_rendezvous_id, newest first
		server.onConstant("MINE_YUEYOU", new Handler() {
			@Override
			public Reply handle(Request req) {
				String me = req.str("member_id");
				JsonArray page = new JsonArray();
				for (JsonObject r : YueyouApi.newest(server.list("rendezvous"), "rendezvous_id", req.str("current_rendezvous_id"))) {
					String id = OldmainApi.str(r, "rendezvous_id");
					boolean mine;
					if ("1".equals(req.str("show_type"))) {
						mine = YueyouApi.joined(r, me) != null;
					} else if ("2".equals(req.str("show_type"))) {
						mine = by(server.list("comments"), "comment_type", "1", id, me);
					} else if ("3".equals(req.str("show_type"))) {
						mine = by(server.list("praises"), "praise_type", "1", id, me);
					} else {
						mine = me.equals(OldmainApi.str(r, "member_id"));
					}
					if (mine && me.length() > 0 && page.size() < req.integer("page_size", 10)) {
						page.add(YueyouApi.rendezvous(server, r, me));
					}
				}
				return Reply.ext(page);
			}
		});
		// collect_type "59": spots (5) and hotels (9); "234": 约你, 在路上, 吐槽; page_index from 1
		server.onConstant("MINE_YUEYOU_FAVOURITE", new Handler() {
			@Override
			public Reply handle(Request req) {
				List<String> types = Arrays.asList(req.str("collect_type").split(""));
				JsonArray mine = new JsonArray();
				JsonArray all = server.list("favourites");
				for (int i = all.size() - 1; i >= 0; i--) {
					JsonObject f = all.get(i).getAsJsonObject();
					if (req.str("member_id").equals(OldmainApi.str(f, "member_id")) && types.contains(OldmainApi.str(f, "collect_type"))) {
						JsonObject item = new JsonObject();
						item.addProperty("collect_type", OldmainApi.str(f, "collect_type"));
						item.addProperty("message_id", OldmainApi.str(f, "collect_id"));
						item.addProperty("collect_content", OldmainApi.str(f, "collect_content"));
						item.addProperty("collect_title", title(server, f));
						item.addProperty("collect_date", OldmainApi.str(f, "collect_date"));
						mine.add(item);
					}
				}
				return Reply.ext(StubServer.page(mine, req.integer("page_index", 1) - 1, req.integer("page_size", 10)));
			}
		});
	}

	/** Whether the member left a record of that type on the object (a comment, a praise). */
	static boolean by(JsonArray records, String typeField, String type, String objectId, String member) {
		for (JsonElement e : records) {
			JsonObject o = e.getAsJsonObject();
			if (type.equals(OldmainApi.str(o, typeField)) && objectId.equals(OldmainApi.str(o, "object_id"))
					&& member.equals(OldmainApi.str(o, "member_id"))) {
				return true;
			}
		}
		return false;
	}

	static JsonObject follows(StubServer server, String member, String other) {
		for (JsonElement e : server.list("follows")) {
			JsonObject f = e.getAsJsonObject();
			if (member.equals(OldmainApi.str(f, "member_id")) && other.equals(OldmainApi.str(f, "attention_to_member_id"))) {
				return f;
			}
		}
		return null;
	}

	/** Ids of the members following id. */
	static JsonArray fans(StubServer server, String id) {
		JsonArray ids = new JsonArray();
		for (JsonElement e : server.list("follows")) {
			if (id.equals(OldmainApi.str(e.getAsJsonObject(), "attention_to_member_id"))) {
				ids.add(OldmainApi.str(e.getAsJsonObject(), "member_id"));
			}
		}
		return ids;
	}

	/** Ids of the members id follows. */
	static JsonArray focus(StubServer server, String id) {
		JsonArray ids = new JsonArray();
		for (JsonElement e : server.list("follows")) {
			if (id.equals(OldmainApi.str(e.getAsJsonObject(), "member_id"))) {
				ids.add(OldmainApi.str(e.getAsJsonObject(), "attention_to_member_id"));
			}
		}
		return ids;
	}

	/** The members as NearPeopleEntity rows. */
	static JsonArray people(StubServer server, JsonArray ids) {
		JsonArray rows = new JsonArray();
		for (JsonElement id : ids) {
			JsonObject user = server.find("users", "memberId", id.getAsString());
			if (user != null) {
				JsonObject p = new JsonObject();
				p.addProperty("member_id", id.getAsString());
				p.addProperty("member_name", OldmainApi.str(user, "memberName"));
				p.addProperty("photo", photo(server, user));
				p.addProperty("sex", OldmainApi.str(user, "sex"));
				p.addProperty("age", String.valueOf(age(OldmainApi.str(user, "birthday"))));
				p.addProperty("signature", OldmainApi.str(user, "signature"));
				rows.add(p);
			}
		}
		return rows;
	}

	static JsonObject stats(StubServer server, String id) {
		JsonObject stats = server.find("memberStats", "member_id", id);
		return stats == null ? new JsonObject() : stats;
	}

	/** The member's photo as a full URL ("" when there is none). */
	static String photo(StubServer server, JsonObject user) {
		String photo = OldmainApi.str(user, "photo");
		return photo.length() == 0 || photo.startsWith("http") ? photo : server.image(photo);
	}

	static int age(String birthday) {
		if (birthday.length() < 4) {
			return 0;
		}
		return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
	}

	/** What a favourite shows: its own title, else the name or text of what it keeps. */
	static String title(StubServer server, JsonObject f) {
		if (f.has("collect_title")) {
			return OldmainApi.str(f, "collect_title");
		}
		String id = OldmainApi.str(f, "collect_id");
		String[] where;
		switch (Integer.parseInt("0" + OldmainApi.str(f, "collect_type"))) {
		case 2:
			where = new String[] { "rendezvous", "rendezvous_id", "destination" };
			break;
		case 3:
			where = new String[] { "roads", "onway_id", "message_content" };
			break;
		case 4:
			where = new String[] { "rants", "message_id", "message_content" };
			break;
		case 9:
			where = new String[] { "hotels", "hotel_id", "hotel_csname" };
			break;
		default:
			where = new String[] { "scenics", "scenic_spot_code", "scenic_name" };
		}
		JsonObject o = server.find(where[0], where[1], id);
		return o == null ? "" : OldmainApi.str(o, where[2]);
	}
}

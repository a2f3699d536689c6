package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Endpoints of 约游吧's people, chat and messages (NearActivity, FindPeopleToChat,
 * ProductContactlistFragment, MessageInfoActivity, OrderMsgListActivity, ChatListActivity,
 * ChatSettingActivity): JsonModel envelope (the spots near a position are MapsApi's). Members are
 * oldmain's "users"; where they are is "memberPositions" (data/chat.json: member_id, longitude,
 * latitude), and a member who asks for the people near them is kept at the position sent. Who
 * booked a product comes from tickets' "ticketOrders". "memberMessages" are the messages a member
 * got (member_id the receiver, from_member_id the sender, status "0" unread / "1" read);
 * "messageSettings" the members' notification switches ("0" on; none kept: all on).
 */
public class ChatApi {

	public static void register(final StubServer server) {
		// members within range metres of position_x (longitude) / position_y (latitude), nearest
		// first; sex_type 2 men, 3 women, else all; the asking member is kept at that position
		Handler people = new Handler() {
			@Override
			public Reply handle(Request req) {
				if (req.str("position_x").length() == 0 || req.str("position_y").length() == 0) {
					return Reply.model(1, "未获取到位置", "");
				}
				double lng = Double.parseDouble(req.str("position_x"));
				double lat = Double.parseDouble(req.str("position_y"));
				String me = req.str("member_id");
				if (me.length() > 0) {
					JsonObject at = server.find("memberPositions", "member_id", me);
					if (at == null) {
						at = new JsonObject();
						at.addProperty("member_id", me);
						server.list("memberPositions").add(at);
					}
					at.addProperty("longitude", req.str("position_x"));
					at.addProperty("latitude", req.str("position_y"));
				}
				String sex = "2".equals(req.str("sex_type")) ? "1" : "3".equals(req.str("sex_type")) ? "0" : "";
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonElement e : server.list("memberPositions")) {
					JsonObject at = e.getAsJsonObject();
					JsonObject user = server.find("users", "memberId", OldmainApi.str(at, "member_id"));
					if (user == null || me.equals(OldmainApi.str(at, "member_id"))
							|| sex.length() > 0 && !sex.equals(OldmainApi.str(user, "sex"))) {
						continue;
					}
					long distance = distance(lng, lat, at);
					if (distance <= Long.parseLong(req.str("range"))) {
						JsonArray id = new JsonArray();
						id.add(OldmainApi.str(at, "member_id"));
						JsonObject p = MeApi.people(server, id).get(0).getAsJsonObject();
						p.addProperty("distance", String.valueOf(distance));
						p.addProperty("longitude", OldmainApi.str(at, "longitude"));
						p.addProperty("latitude", OldmainApi.str(at, "latitude"));
						found.add(p);
					}
				}
				return Reply.ext(nearest(found, req.integer("page_size", 100)));
			}
		};
		server.onConstant("YUEYOU_NEAR_PEOPLE", people);
		server.onConstant("YUEYOU_FIND_PEOPLE_CHAT", people);
		// members who booked the product (productid, else any), one row per booking, by use date;
		// pageIndex from 1
		server.onConstant("PRODUCTUSERLIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement e : server.list("ticketOrders")) {
					JsonObject o = e.getAsJsonObject();
					if (req.has("productid") && !req.str("productid").equals(OldmainApi.str(o, "productId"))
							|| "1".equals(OldmainApi.str(o, "cancelStatus"))) {
						continue;
					}
					JsonObject user = server.find("users", "memberId", OldmainApi.str(o, "memberId"));
					JsonObject row = new JsonObject();
					row.addProperty("memberId", OldmainApi.str(o, "memberId"));
					row.addProperty("memberName", user == null ? OldmainApi.str(o, "memberId") : OldmainApi.str(user, "memberName"));
					row.addProperty("photo", user == null ? "" : MeApi.photo(server, user));
					row.addProperty("userdate", OldmainApi.str(o, "useDate"));
					rows.add(row);
				}
				Collections.sort(rows, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return OldmainApi.str(a, "userdate").compareTo(OldmainApi.str(b, "userdate"));
					}
				});
				return Reply.ext(StubServer.page(array(rows), req.integer("pageIndex", 1) - 1, req.integer("pageSize", 6)));
			}
		});
		// the member's messages, newest first: of message_type (else all), of status when sent,
		// after the message current_message_id
		server.onConstant("MESSAGE_INFO_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray found = new JsonArray();
				boolean after = req.str("current_message_id").length() == 0;
				JsonArray all = server.list("memberMessages");
				for (int i = all.size() - 1; i >= 0 && found.size() < req.integer("page_size", 10); i--) {
					JsonObject m = all.get(i).getAsJsonObject();
					if (!after) {
						after = req.str("current_message_id").equals(OldmainApi.str(m, "member_message_id"));
						continue;
					}
					if (!req.str("member_id").equals(OldmainApi.str(m, "member_id"))
							|| req.str("message_type").length() > 0 && !req.str("message_type").equals(OldmainApi.str(m, "message_type"))
							|| req.str("status").length() > 0 && !req.str("status").equals(OldmainApi.str(m, "status"))) {
						continue;
					}
					JsonObject user = server.find("users", "memberId", OldmainApi.str(m, "from_member_id"));
					JsonObject item = new JsonObject();
					item.addProperty("member_id", OldmainApi.str(m, "from_member_id"));
					item.addProperty("member_name", user == null ? "景点游" : OldmainApi.str(user, "memberName"));
					item.addProperty("member_photo", user == null ? "" : MeApi.photo(server, user));
					item.addProperty("sex", user == null ? "1" : OldmainApi.str(user, "sex"));
					item.addProperty("url", OldmainApi.str(m, "url"));
					JsonObject info = new JsonObject();
					for (String f : new String[] { "member_message_id", "message_type", "object_type", "object_id", "create_date",
							"message_context", "status" }) {
						info.addProperty(f, OldmainApi.str(m, f));
					}
					item.add("message_info", info);
					found.add(item);
				}
				return Reply.ext(found);
			}
		});
		// the member's messages of message_type are read
		server.onConstant("MESSAGE_UPDATE_READE", new Handler() {
			@Override
			public Reply handle(Request req) {
				for (JsonElement e : server.list("memberMessages")) {
					JsonObject m = e.getAsJsonObject();
					if (req.str("member_id").equals(OldmainApi.str(m, "member_id"))
							&& req.str("message_type").equals(OldmainApi.str(m, "message_type"))) {
						m.addProperty("status", "1");
					}
				}
				return Reply.model(0, "", "");
			}
		});
		server.onConstant("YUEYOU_MESSAGE_TOOGLE_STATE", new Handler() {
			@Override
			public Reply handle(Request req) {
				if (server.find("users", "memberId", req.str("member_id")) == null) {
					return Reply.model(1, "会员不存在", "");
				}
				return Reply.ext(settings(server, req.str("member_id")));
			}
		});
		// member_id plus the switches changed
		server.onConstant("MESSAGE_SETTING", new Handler() {
			@Override
			public Reply handle(Request req) {
				if (server.find("users", "memberId", req.str("member_id")) == null) {
					return Reply.model(1, "会员不存在", "");
				}
				JsonObject kept = settings(server, req.str("member_id"));
				for (String f : new String[] { "system", "praise", "comment", "collect" }) {
					if (req.has(f)) {
						kept.addProperty(f, req.str(f));
					}
				}
				return Reply.model(0, "设置成功", "");
			}
		});
		// a system notice's page (the url of a type 7 message)
		server.onPrefix("/h5/notice/", new Handler() {
			@Override
			public Reply handle(Request req) {
				String url = StubServer.constant("SERVER_IP") + req.path;
				JsonObject notice = server.find("memberMessages", "url", url);
				if (notice == null) {
					return Reply.failure(404, "no notice " + req.path);
				}
				return Reply.html("<html><head><meta charset=\"utf-8\"><title>系统通知</title></head><body><p>"
						+ OldmainApi.str(notice, "message_context") + "</p><p>" + OldmainApi.str(notice, "create_date")
						+ "</p></body></html>");
			}
		});
	}

	/** The member's switches, kept from now on. */
	static JsonObject settings(StubServer server, String memberId) {
		JsonObject kept = server.find("messageSettings", "member_id", memberId);
		if (kept == null) {
			kept = new JsonObject();
			kept.addProperty("member_id", memberId);
			for (String f : new String[] { "system", "praise", "comment", "collect" }) {
				kept.addProperty(f, "0");
			}
			server.list("messageSettings").add(kept);
		}
		return kept;
	}

	/** Metres from (lng, lat) to the place's longitude / latitude (on a sphere). */
	static long distance(double lng, double lat, JsonObject place) {
		double lat2 = Math.toRadians(Double.parseDouble(OldmainApi.str(place, "latitude")));
		double lat1 = Math.toRadians(lat);
		double dLng = Math.toRadians(Double.parseDouble(OldmainApi.str(place, "longitude")) - lng);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return Math.round(6371000 * 2 * Math.asin(Math.sqrt(a)));
	}

	/** The first size rows, nearest first. */
	static JsonArray nearest(List<JsonObject> rows, int size) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Long.parseLong(OldmainApi.str(a, "distance")), Long.parseLong(OldmainApi.str(b, "distance")));
			}
		});
		return StubServer.page(array(rows), 0, size);
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject row : rows) {
			a.add(row);
		}
		return a;
	}
}

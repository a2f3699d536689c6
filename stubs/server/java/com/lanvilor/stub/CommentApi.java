package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Comments and favourites, which several areas share (JsonModel envelope): the comment list of an
 * object (comment_type "9" a holiday spot, "11" a destination, "3" a rant...), a new comment or a
 * reply (EditInputActivity; comment_type "4" replies to the comment object_id), and BaseActivity's
 * favourite add and cancel. State in data/spots.json: "comments" (newest last; replies in "data"),
 * "favourites" (member_id, collect_type, collect_id, collect_content). Authors are YueyouApi.author's.
 */
public class CommentApi {

	public static void register(final StubServer server) {
		// newest first; current_comment_id "" starts at the newest, else after that comment
		server.onConstant("YUEYOU_TUCAO_COMMENT_LIST", new Handler() {
			@Override
			public Reply handle(Request req) {
				String type = req.str("comment_type");
				String objectId = req.str("object_id");
				String after = req.str("current_comment_id");
				int size = req.integer("page_size", 10);
				JsonArray all = server.list("comments");
				JsonArray page = new JsonArray();
				boolean started = after.length() == 0;
				for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
					JsonObject c = all.get(i).getAsJsonObject();
					if (!type.equals(c.get("comment_type").getAsString()) || !objectId.equals(c.get("object_id").getAsString())) {
						continue;
					}
					if (started) {
						page.add(c);
					}
					started |= after.equals(c.get("message_id").getAsString());
				}
				return Reply.ext(page);
			}
		});
		// a comment on an object, or a reply to comment object_id (type "4"); the new id and text come back
		server.onConstant("YUEYOU_TUCAO_COMMENT", new Handler() {
			@Override
			public Reply handle(Request req) {
				String memberId = req.str("member_id");
				String content = req.str("message_content").trim();
				if (memberId.length() == 0) {
					return Reply.model(1, "请先登录", "");
				}
				if (content.length() == 0) {
					return Reply.model(1, "请输入评论内容", "");
				}
				JsonObject author = YueyouApi.author(server, memberId);
				JsonObject c = new JsonObject();
				c.addProperty("member_id", memberId);
				c.addProperty("member_name", author.get("member_name").getAsString());
				c.addProperty("member_sex", author.get("sex").getAsString());
				c.addProperty("message_content", content);
				c.addProperty("message_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				String id;
				if ("4".equals(req.str("comment_type"))) {
					JsonObject parent = server.find("comments", "message_id", req.str("object_id"));
					if (parent == null) {
						return Reply.model(1, "该评论已删除", "");
					}
					id = parent.get("message_id").getAsString() + "-" + (parent.getAsJsonArray("data").size() + 1);
					c.addProperty("message_id", id);
					parent.getAsJsonArray("data").add(c);
					parent.addProperty("reply_amount", String.valueOf(parent.getAsJsonArray("data").size()));
				} else {
					id = server.nextId("comments", "message_id");
					c.addProperty("message_id", id);
					c.addProperty("comment_type", req.str("comment_type"));
					c.addProperty("object_id", req.str("object_id"));
					c.addProperty("photo", author.get("photo").getAsString());
					c.addProperty("praise_amount", "0");
					c.addProperty("is_praise", "0");
					c.addProperty("reply_amount", "0");
					c.add("data", new JsonArray());
					server.list("comments").add(c);
					if ("9".equals(req.str("comment_type"))) {
						JsonObject spot = server.find("scenics", "scenic_spot_code", req.str("object_id"));
						if (spot != null) {
							spot.addProperty("comment_count", spot.get("comment_count").getAsInt() + 1);
						}
					}
				}
				JsonObject ext = new JsonObject();
				ext.addProperty("message_id", id);
				ext.addProperty("message_content", content);
				return Reply.ext(ext);
			}
		});
		server.onConstant("FAVOURITE_ADD", new Handler() {
			@Override
			public Reply handle(Request req) {
				String memberId = req.str("member_id");
				if (memberId.length() == 0) {
					return Reply.model(1, "请先登录", "");
				}
				if (favourite(server, memberId, req.str("collect_type"), req.str("collect_id")) == null) {
					JsonObject f = new JsonObject();
					f.addProperty("member_id", memberId);
					f.addProperty("collect_type", req.str("collect_type"));
					f.addProperty("collect_id", req.str("collect_id"));
					f.addProperty("collect_content", req.str("collect_content"));
					server.list("favourites").add(f);
				}
				return Reply.model(0, "收藏成功", "");
			}
		});
		// collect_id and collect_type may be comma lists (MineFavouriteActivity): the n-th id with the n-th type
		server.onConstant("MINE_CANCEL_FAVOURITE", new Handler() {
			@Override
			public Reply handle(Request req) {
				String[] ids = req.str("collect_id").split(",");
				String[] types = req.str("collect_type").split(",");
				for (int i = 0; i < ids.length; i++) {
					JsonObject f = favourite(server, req.str("member_id"), types[Math.min(i, types.length - 1)], ids[i]);
					if (f != null) {
						server.list("favourites").remove(f);
					}
				}
				return Reply.model(0, "取消收藏成功", "");
			}
		});
	}

	/** The member's favourite of that type and id, or null. */
	static JsonObject favourite(StubServer server, String memberId, String type, String id) {
		for (JsonElement e : server.list("favourites")) {
			JsonObject f = e.getAsJsonObject();
			if (f.get("member_id").getAsString().equals(memberId) && f.get("collect_type").getAsString().equals(type)
					&& f.get("collect_id").getAsString().equals(id)) {
				return f;
			}
		}
		return null;
	}
}

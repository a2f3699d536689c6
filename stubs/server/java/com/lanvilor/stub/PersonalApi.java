package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * Endpoints of the newapp personal screens: frequent travellers (TouristListActivity, Add, Edit),
 * the profile (BaseInfoActivity: member data and photo) and feedback (FeedbackActivity), plus the
 * user agreement page. State in data/personal.json: "tourists", "faqs", "agreement"; the members
 * are oldmain's "users" (MineApi.view shows them as the app reads them).
 */
public class PersonalApi {

	public static void register(final StubServer server) {
		// a member's travellers; paging "1" pages them by pageIndex (from 0) and pageSize
		server.onPath("/communicateAPI/listTourist.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonArray result = new JsonArray();
				for (JsonElement e : server.list("tourists")) {
					if (e.getAsJsonObject().get("memberId").getAsString().equals(req.str("memberId"))) {
						result.add(e);
					}
				}
				if ("1".equals(req.str("paging"))) {
					result = StubServer.page(result, req.integer("pageIndex", 0), req.integer("pageSize", 10));
				}
				return Reply.result(result);
			}
		});
		// adds a traveller, or changes the member's traveller touristId
		server.onPath("/communicateAPI/addTourist.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				String memberId = req.str("memberId");
				if (server.find("users", "memberId", memberId) == null) {
					return Reply.result("1", "请先登录");
				}
				String type = req.str("certificateType");
				String no = req.str("certificateNo").toUpperCase();
				if (req.str("touristName").length() == 0 || no.length() == 0
						|| "0".equals(type) && !no.matches("\\d{17}[0-9X]|\\d{15}")) {
					return Reply.result("1", "游客信息不完整");
				}
				JsonObject tourist = tourist(server, memberId, req.str("touristId"));
				if (tourist == null) {
					tourist = new JsonObject();
					tourist.addProperty("touristId", server.nextId("tourists", "touristId"));
					tourist.addProperty("memberId", memberId);
					server.list("tourists").add(tourist);
				}
				tourist.addProperty("touristName", req.str("touristName"));
				tourist.addProperty("phoneNo", req.str("phoneNo"));
				tourist.addProperty("certificateType", type);
				tourist.addProperty("certificateNo", no);
				// birthday and sex from an 18-digit identity card number
				boolean card = "0".equals(type) && no.length() == 18;
				tourist.addProperty("birthday", card ? no.substring(6, 10) + "-" + no.substring(10, 12) + "-" + no.substring(12, 14) : "");
				tourist.addProperty("sex", card ? String.valueOf((no.charAt(16) - '0') % 2) : "");
				return Reply.result(tourist);
			}
		});
		server.onPath("/communicateAPI/delTourist.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject tourist = tourist(server, req.str("memberId"), req.str("touristId"));
				if (tourist == null) {
					return Reply.result("1", "游客不存在");
				}
				for (Iterator<JsonElement> it = server.list("tourists").iterator(); it.hasNext();) {
					if (it.next() == tourist) {
						it.remove();
					}
				}
				return Reply.result("删除成功");
			}
		});

		// the profile: nickname (the member's name), birthday, sex ("0" female, "1" male)
		server.onPath("/memberAPI/updateMember.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject member = server.find("users", "memberId", req.str("memberId"));
				if (member == null) {
					return Reply.result("1", "会员不存在");
				}
				if (req.str("nickname").trim().length() == 0) {
					return Reply.result("1", "昵称不能为空");
				}
				member.addProperty("memberName", req.str("nickname"));
				for (String field : new String[] { "birthday", "sex" }) {
					if (req.has(field)) {
						member.addProperty(field, req.str(field));
					}
				}
				return Reply.result(MineApi.view(server, member));
			}
		});
		// multipart part "file1", memberId in the query; the photo is served back under IMG_SERVER_IP
		server.onPath("/memberAPI/updateMemberPhoto.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject member = server.find("users", "memberId", req.str("memberId"));
				Request.Upload file = req.file("file1");
				if (member == null || file == null || file.bytes.length == 0) {
					return Reply.result("1", "上传失败");
				}
				member.addProperty("photo", server.keep(file));
				JsonObject result = new JsonObject();
				result.addProperty("headPic", MeApi.photo(server, member));
				return Reply.result(result);
			}
		});

		// feedback; memberId may be ""
		server.onPath("/communicateAPI/addFAQ.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				String comment = req.str("faqComment").trim();
				if (comment.length() == 0 || comment.length() > 500) {
					return Reply.result("1", "建议内容为1至500字");
				}
				JsonObject faq = new JsonObject();
				faq.addProperty("faqId", server.nextId("faqs", "faqId"));
				faq.addProperty("memberId", req.str("memberId"));
				faq.addProperty("faqEmail", req.str("faqEmail"));
				faq.addProperty("faqComment", comment);
				faq.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				server.list("faqs").add(faq);
				return Reply.result("反馈成功");
			}
		});

		// Constant.REGISTER_AGREEMENT: the user agreement page
		server.onPath("/h5/yhxy/yhxy.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>");
				for (JsonElement p : server.list("agreement")) {
					html.append("<p>").append(p.getAsString()).append("</p>");
				}
				return Reply.html(html.append("</body></html>").toString());
			}
		});
	}

	/** The member's traveller of that id, or null. */
	private static JsonObject tourist(StubServer server, String memberId, String touristId) {
		for (JsonElement e : server.list("tourists")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("memberId").getAsString().equals(memberId) && t.get("touristId").getAsString().equals(touristId)) {
				return t;
			}
		}
		return null;
	}
}

package com.lanvilor.stub;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URI;

/**
 * Endpoints of the start screens: the version check of newapp's MainActivity (newapp envelope) and
 * of the older screens (MyConstant.VERSIONUPDATE, JsonModel envelope), and the APK they download;
 * the home tab's banners and their pages. State: "version" and "activities" in data/start.json.
 */
public class StartApi {

	public static void register(final StubServer server) {
		// request: phoneType "0", localVersionNo; an update only when the server's version is newer
		server.onPath("/communicateAPI/versionUpdate.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject version = newer(server, req);
				return version != null ? Reply.result(version) : Reply.result("1", "当前已是最新版本");
			}
		});
		// the older screens read "no newer version" as code 0 without ext
		server.onConstant("VERSIONUPDATE", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject version = newer(server, req);
				return Reply.ext(version != null ? version : JsonNull.INSTANCE);
			}
		});
		// the home tab's banners (FragmentHome): every activity, in order
		server.onPath("/communicateAPI/listActivity.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				return Reply.result(server.list("activities"));
			}
		});
		// an activity's page (activityURL, shown by EventActivity)
		server.onPath("/h5/activity.html", new Handler() {
			@Override
			public Reply handle(Request req) {
				JsonObject a = server.find("activities", "activityId", req.str("activityId"));
				if (a == null) {
					return Reply.failure(404, "no activity " + req.str("activityId"));
				}
				return Reply.html("<html><body><h2>" + a.get("activityName").getAsString() + "</h2><p>"
						+ a.get("activityDesc").getAsString() + "</p></body></html>");
			}
		});
		// the APK at updateAddress: a placeholder archive (an empty zip)
		server.onPath(URI.create(server.data().getAsJsonObject("version").get("updateAddress").getAsString()).getPath(),
				new Handler() {
					@Override
					public Reply handle(Request req) {
						byte[] zip = new byte[22];
						zip[0] = 'P';
						zip[1] = 'K';
						zip[2] = 5;
						zip[3] = 6;
						return Reply.bytes("application/vnd.android.package-archive", zip);
					}
				});
	}

	/** The server's version if it is newer than the request's localVersionNo, else null. */
	static JsonObject newer(StubServer server, Request req) {
		JsonObject version = server.data().getAsJsonObject("version");
		int latest = Integer.parseInt(version.get("versionNo").getAsString());
		return latest > req.integer("localVersionNo", 0) ? version : null;
	}
}

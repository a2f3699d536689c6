package com.lanvilor.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * A reply of the stand-in server, with a helper for each envelope the app reads.
 */
public class Reply {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final int status;
	final String type;
	final byte[] body;

	private Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	/** newapp screens: {"resultStatus":"0","result":...} */
	public static Reply result(Object result) {
		return result("0", result);
	}

	/** newapp screens with another status, e.g. result("1", "密码错误") */
	public static Reply result(String resultStatus, Object result) {
		JsonObject o = new JsonObject();
		o.addProperty("resultStatus", resultStatus);
		o.add("result", tree(result));
		return json(o);
	}

	/** DownloadStrategy / VolleyUtils.postHttp (JsonModel): {"code":0,"text":"","ext":...} */
	public static Reply ext(Object ext) {
		return model(0, "", ext);
	}

	/**
	 * JsonModel with any code. DownloadStrategy takes a body holding "error" for a failure, so a
	 * success (code 0) must not hold it.
	 */
	public static Reply model(int code, String text, Object ext) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("text", text);
		o.add("ext", tree(ext == null ? "" : ext));
		Reply reply = json(o);
		if (code == 0 && new String(reply.body, StandardCharsets.UTF_8).contains("error")) {
			throw new IllegalStateException("a JsonModel success must not contain \"error\": " + o);
		}
		return reply;
	}

	/** KindinRestClient: {"resultStatus":"0","data":...,"errMsg":""} */
	public static Reply data(Object data) {
		return data("0", data, "");
	}

	public static Reply data(String resultStatus, Object data, String errMsg) {
		JsonObject o = new JsonObject();
		o.addProperty("resultStatus", resultStatus);
		o.add("data", tree(data == null ? "" : data));
		o.addProperty("errMsg", errMsg);
		return json(o);
	}

	/** Any JSON as it is (a JsonElement, map, list, string...). */
	public static Reply json(Object o) {
		return new Reply(200, "application/json; charset=UTF-8", GSON.toJson(tree(o)).getBytes(StandardCharsets.UTF_8));
	}

	/** An H5 page the WebViews load. */
	public static Reply html(String html) {
		return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply text(String text) {
		return new Reply(200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(String type, byte[] body) {
		return new Reply(200, type, body);
	}

	/** An HTTP failure (no route, a handler's exception). */
	public static Reply failure(int status, String message) {
		return new Reply(status, "text/plain; charset=UTF-8", message.getBytes(StandardCharsets.UTF_8));
	}

	static JsonElement tree(Object o) {
		return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
	}
}

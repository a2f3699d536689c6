package com.lanvilor.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test helper: one stand-in server per JVM on a free port, named by the setting "cits.server"
 * before any app class reads it; fresh state before each test.
 *
 * <pre>
 * &#64;Rule public ServerRule server = new ServerRule();
 * ...
 * ServerRule.waitFor(new ServerRule.Condition() { public boolean holds() { return list.getCount() > 0; } });
 * </pre>
 *
 * Robolectric loads these classes again in each of its sandboxes, so the tests reach the server's
 * state over HTTP (data, put), never through a StubServer object.
 */
public class ServerRule extends ExternalResource {

	static {
		start();
	}

	/** Starts the server unless the setting already names one (surefire's Listener starts it first). */
	public static synchronized void start() {
		if (System.getProperty(StubServer.SETTING) != null) {
			return;
		}
		try {
			new StubServer(0).start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs before the first test class (pom.xml, surefire's listener). */
	public static class Listener extends RunListener {
		@Override
		public void testRunStarted(Description description) {
			start();
		}
	}

	@Override
	protected void before() throws Throwable {
		call("/stub/reset", null);
	}

	/** The server's address (the setting). */
	public static String url() {
		return System.getProperty(StubServer.SETTING);
	}

	/** The server's whole state now. */
	public static JsonObject data() throws IOException {
		return JsonParser.parseString(call("/stub/data", null)).getAsJsonObject();
	}

	/** Replaces a top-level key of the server's state, e.g. to make an order paid. */
	public static void put(String key, JsonElement value) throws IOException {
		JsonObject o = new JsonObject();
		o.add(key, value);
		call("/stub/data", o.toString());
	}

	/** How many requests the app has made so far. */
	public static int requests() throws IOException {
		return Integer.parseInt(call("/stub/requests", null).trim());
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Runs the main looper until the condition holds (replies arrive on background threads and are
	 * handed to the main looper); fails after 10 s.
	 */
	public static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("not there within 10 s");
			}
			Thread.sleep(50);
		}
	}

	/** Runs the main looper until no request has reached the server for a second (at most 10 s). */
	public static void settle() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		int seen = -1;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			int now = requests();
			if (now != seen) {
				seen = now;
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 1000) {
				break;
			}
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String call(String path, String json) throws IOException {
		HttpURLConnection c = (HttpURLConnection) URI.create(url()).resolve(path).toURL().openConnection();
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = c.getOutputStream();
			out.write(json.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		if (c.getResponseCode() != 200) {
			throw new IOException(path + ": HTTP " + c.getResponseCode());
		}
		return new String(Request.readAll(c.getInputStream()), StandardCharsets.UTF_8);
	}
}

package com.lanvilor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which cannot be had: a plain HTTP server whose state lives in
 * memory, seeded from the JSON files in stubs/server/data. Each area of the app registers its
 * endpoints in a class of its own (see StartApi); stubs/server/README.md tells how.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=com.lanvilor.stub.StubServer -Dexec.classpathScope=test
 */
public class StubServer {
	/** The app's one server setting: MyConstant and Constants derive every address from it. */
	public static final String SETTING = "cits.server";
	public static final String DEFAULT = "http://127.0.0.1:8765";

	private static final String CONSTANTS = "com.lanvilor.cits.util.MyConstant";

	private final HttpServer http;
	private final Map<String, Handler> paths = new HashMap<String, Handler>();
	private final Map<String, Handler> prefixes = new HashMap<String, Handler>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final File dataDir = new File(System.getProperty("cits.stub.data", "stubs/server/data"));
	private JsonObject data;
	private int requests;
	private int uploadCount;
	boolean log;

	/** Binds the port (0: a free one) and points the setting at it unless it is already set. */
	public StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		if (System.getProperty(SETTING) == null) {
			System.setProperty(SETTING, "http://127.0.0.1:" + http.getAddress().getPort());
		}
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		reset();
		registerCore();
		// each area's endpoints; keep the list in alphabetical order
		BookingApi.register(this);
		BrowseApi.register(this);
		ChatApi.register(this);
		ComboApi.register(this);
		CommentApi.register(this);
		FindsApi.register(this);
		HotelApi.register(this);
		MapsApi.register(this);
		MeApi.register(this);
		MineApi.register(this);
		OldmainApi.register(this);
		OldmiscApi.register(this);
		OrdersApi.register(this);
		PersonalApi.register(this);
		ProductApi.register(this);
		ShortTourApi.register(this);
		SpotsApi.register(this);
		StartApi.register(this);
		TicketsApi.register(this);
		YueyouApi.register(this);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		String url = System.getProperty(SETTING, DEFAULT);
		System.setProperty(SETTING, url);
		StubServer server = new StubServer(URI.create(url).getPort());
		server.log = true;
		server.start();
		System.out.println("stand-in server at " + url + " (data: " + server.dataDir + "); Ctrl-C stops it");
		Thread.currentThread().join();
	}

	// ---- routes

	/** An endpoint named by a MyConstant field: its path is taken from the field's value. */
	public void onConstant(String field, Handler handler) {
		onPath(pathOf(field), handler);
	}

	/** An endpoint at a literal path (the Constants.SERVER_IP + "/..." calls). */
	public void onPath(String path, Handler handler) {
		if (paths.containsKey(path)) {
			throw new IllegalStateException("path registered twice: " + path);
		}
		paths.put(path, handler);
	}

	/** Every path under a prefix (the longest matching prefix answers). */
	public void onPrefix(String prefix, Handler handler) {
		prefixes.put(prefix, handler);
	}

	/** The value of a MyConstant field, e.g. constant("IMG_SERVER_IP"). */
	public static String constant(String field) {
		try {
			return String.valueOf(Class.forName(CONSTANTS).getField(field).get(null));
		} catch (Exception e) {
			throw new IllegalArgumentException("no URL in MyConstant." + field, e);
		}
	}

	/** The path part of a MyConstant URL. */
	public static String pathOf(String field) {
		return URI.create(constant(field)).getPath();
	}

	/** The full URL of an image under IMG_SERVER_IP. */
	public String image(String name) {
		String base = constant("IMG_SERVER_IP");
		return base.endsWith("/") || name.startsWith("/") ? base + name : base + "/" + name;
	}

	// ---- state

	/** The whole state: the data files' top-level keys. */
	public JsonObject data() {
		return data;
	}

	/** A top-level list of the state (created empty if missing). */
	public JsonArray list(String key) {
		if (!data.has(key)) {
			data.add(key, new JsonArray());
		}
		return data.getAsJsonArray(key);
	}

	/** The first record of a list whose field has the given value as text, or null. */
	public JsonObject find(String key, String field, String value) {
		for (JsonElement e : list(key)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** A new id for a list: one more than its largest numeric id. */
	public String nextId(String key, String field) {
		long max = 0;
		for (JsonElement e : list(key)) {
			try {
				max = Math.max(max, Long.parseLong(e.getAsJsonObject().get(field).getAsString()));
			} catch (Exception ignored) {
				// ids that are not numbers don't count
			}
		}
		return String.valueOf(max + 1);
	}

	/** Page pageIndex (counting from 0) of pageSize items; pageSize 0 or less gives all. */
	public static JsonArray page(JsonArray items, int pageIndex, int pageSize) {
		if (pageSize <= 0) {
			return items;
		}
		JsonArray page = new JsonArray();
		for (int i = Math.max(0, pageIndex) * pageSize; i < items.size() && page.size() < pageSize; i++) {
			page.add(items.get(i));
		}
		return page;
	}

	/** Keeps an uploaded file; it is served under IMG_SERVER_IP by the returned name. */
	public String keep(Request.Upload file) {
		String name = "upload/" + (++uploadCount) + "_" + file.name.replaceAll("[^\\w.-]", "_");
		uploads.put(name, file.bytes);
		return name;
	}

	/** Reloads the state from the data files and drops the uploads. */
	public void reset() throws IOException {
		JsonObject all = new JsonObject();
		File[] files = dataDir.listFiles();
		if (files == null) {
			throw new IOException("no data directory " + dataDir.getAbsolutePath());
		}
		Arrays.sort(files);
		for (File f : files) {
			if (!f.getName().endsWith(".json")) {
				continue;
			}
			String text = fill(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
				if (all.has(e.getKey())) {
					throw new IllegalStateException("data key " + e.getKey() + " twice (" + f.getName() + ")");
				}
				all.add(e.getKey(), e.getValue());
			}
		}
		data = all;
		uploads.clear();
	}

	/** ${FIELD} in the data files stands for that MyConstant URL, e.g. ${IMG_SERVER_IP}. */
	private static String fill(String text) {
		Matcher m = Pattern.compile("\\$\\{(\\w+)\\}").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(constant(m.group(1))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	// ---- serving

	private void registerCore() {
		// images: an uploaded file by its name, else a plain placeholder
		final String images = pathOf("IMG_SERVER_IP");
		onPrefix(images, new Handler() {
			@Override
			public Reply handle(Request req) throws Exception {
				String name = req.path.substring(images.length()).replaceFirst("^/", "");
				byte[] file = uploads.get(name);
				if (file != null) {
					String type = URLConnection.guessContentTypeFromName(name);
					return Reply.bytes(type == null ? "application/octet-stream" : type, file);
				}
				return Reply.bytes("image/png", placeholder(name));
			}
		});
		// for the tests (ServerRule): fresh state, state read and changed, requests counted
		onPath("/stub/reset", new Handler() {
			@Override
			public Reply handle(Request req) throws Exception {
				reset();
				return Reply.text("reset");
			}
		});
		onPath("/stub/data", new Handler() {
			@Override
			public Reply handle(Request req) {
				for (Map.Entry<String, JsonElement> e : req.json().entrySet()) {
					data.add(e.getKey(), e.getValue());
				}
				return Reply.json(data);
			}
		});
		onPath("/stub/requests", new Handler() {
			@Override
			public Reply handle(Request req) {
				return Reply.text(String.valueOf(requests));
			}
		});
	}

	private Handler route(String path) {
		Handler h = paths.get(path);
		String best = null;
		if (h == null) {
			for (String prefix : prefixes.keySet()) {
				if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
					best = prefix;
				}
			}
			h = best == null ? null : prefixes.get(best);
		}
		return h;
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Request req = new Request(ex);
			if (!req.path.startsWith("/stub/")) {
				requests++;
			}
			if (log) {
				System.out.println("stub: " + req.method + " " + req.path + " " + (req.body() == null ? "" : req.body()));
			}
			Handler h = route(req.path);
			if (h == null) {
				System.out.println("stub: no endpoint for " + req.path);
				reply = Reply.failure(404, "no endpoint for " + req.path);
			} else {
				reply = h.handle(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.failure(500, e.toString());
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	/** A small solid PNG, its colour taken from the name so pictures tell apart. */
	static byte[] placeholder(String name) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}

/*
 * Tests DownloadStrategy.getJsonModelForJson against a local JDK HttpServer. serve() starts the
 * server with one fixed reply, records the URL-decoded request body, and returns a URL on the
 * server's port. stop() shuts the server down after each test, so every test must call serve()
 * first. One test checks the sent form and the typed parsing of ext; the other checks that a reply
 * containing error throws ErrorCodeException.
 */
package com.weltavo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.reflect.TypeToken;
import com.lanvilor.base.JsonModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weltavo.vo.CommUser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;

/**
 * DownloadStrategy 把应答解析为 JsonModel（ext 按给定类型），含 "error" 的应答抛 ErrorCodeException。
 */
public class DownloadStrategyTest {

	private HttpServer server;
	private String requestBody;

	private String serve(final String reply) throws IOException {
		// Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				// The "\A" delimiter reads the whole body as one token; an empty body would make
				// next() throw NoSuchElementException.
				requestBody = URLDecoder.decode(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), "UTF-8");
				byte[] bytes = reply.getBytes("UTF-8");
				// The byte length is sent up front, so the reply uses a fixed Content-Length.
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		// The context "/" matches every path, so the path in this URL only matters to the code
		// under test.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/commontoutistlist.html";
	}

	@After
	public void stop() {
		// A delay of 0 closes the server at once; it throws NullPointerException if serve() never
		// ran.
		server.stop(0);
	}

	@Test
	public void replyBecomesJsonModelWithTypedExt() throws Exception {
		String url = serve("{\"code\":0,\"text\":\"成功\",\"ext\":[{\"touristId\":\"7\",\"touristName\":\"张三\"}]}");
		Map<String, Object> vo = new HashMap<String, Object>();
		vo.put("memberId", "m1");

		JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(url, vo,
				new TypeToken<List<CommUser>>() {
				}.getType());

		// The map is sent as JSON in a form field named RequestJson, which is URL-decoded before
		// this comparison.
		assertEquals("RequestJson={\"memberId\":\"m1\"}", requestBody);
		assertEquals(0, jsonModel.getCode());
		assertEquals("成功", jsonModel.getText());
		// The cast works because the TypeToken passed above made ext a List<CommUser>.
		List<CommUser> users = (List<CommUser>) jsonModel.getExt();
		assertEquals("张三", users.get(0).getTouristName());
	}

	@Test
	public void replyWithErrorThrows() throws Exception {
		String url = serve("{\"errorMsg\":\"会员不存在\",\"error\":true}");
		try {
			new DownloadStrategy().getJsonModelForJson(url, new HashMap<String, Object>(), null);
			fail();
		} catch (ErrorCodeException e) {
			// The exception carries the parsed reply, so errorMsg holds the server's message.
			assertEquals("会员不存在", e.model.errorMsg);
		}
	}
}

package sdkserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small working replacement of the SDK server (it can't be had here), built with the tests and the
 * start command, not into the app. It answers NetworkProxy's calls from the users and surveys it
 * keeps: 1.1/user/new, 1.1/user/update and 1.1/survey/1. Listens on 127.0.0.1 on a free port;
 * start() points NetworkProxy at it through the "sdk.base.url" system property.
 */
public class SdkServer {

	public static class User {
		public String accessToken;
		public Integer duedate;
		public String uniqueId;
		public String lang;
		public String pushToken;
		public String latlon;
		public String app;
		public String version;
		public String survey;
	}

	public final Map<String, User> users = new ConcurrentHashMap<>();
	private final Gson gson = new Gson();
	private static SdkServer shared;
	private HttpServer server;

	/** The one server of this JVM: NetworkProxy reads its base URL once. */
	public static synchronized SdkServer shared() throws IOException {
		if (shared == null) {
			shared = start();
		}
		return shared;
	}

	public static SdkServer start() throws IOException {
		SdkServer sdkServer = new SdkServer();
		sdkServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		sdkServer.server.createContext("/1.1/", sdkServer::handle);
		sdkServer.server.start();
		System.setProperty("sdk.base.url", sdkServer.baseUrl());
		return sdkServer;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/1.1/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The user that registered with this device id last, or null. */
	public User userByDevice(String uniqueId) {
		User found = null;
		for (User user : users.values()) {
			if (uniqueId.equals(user.uniqueId)) {
				found = user;
			}
		}
		return found;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String token = exchange.getRequestHeaders().getFirst("X-SDK-TOKEN");
			if (!"POST".equals(exchange.getRequestMethod())) {
				reply(exchange, 405, "method not allowed", null, null);
			} else if (path.equals("/1.1/user/new")) {
				User user = new User();
				user.accessToken = UUID.randomUUID().toString();
				user.uniqueId = form.get("uniqueId");
				fill(user, form, exchange);
				users.put(user.accessToken, user);
				reply(exchange, 200, "created", user, user);
			} else if (token == null || !users.containsKey(token)) {
				reply(exchange, 401, "unknown token", null, null);
			} else if (path.equals("/1.1/user/update")) {
				User user = users.get(token);
				fill(user, form, exchange);
				reply(exchange, 200, "updated", user, user);
			} else if (path.equals("/1.1/survey/1") && form.get("survey") != null) {
				User user = users.get(token);
				user.survey = form.get("survey");
				reply(exchange, 200, "stored", "stored", user);
			} else {
				reply(exchange, 404, "not found", null, null);
			}
		} finally {
			exchange.close();
		}
	}

	private void fill(User user, Map<String, String> form, HttpExchange exchange) {
		try {
			user.duedate = Integer.valueOf(form.get("duedate"));
		} catch (NumberFormatException e) {
			user.duedate = null;
		}
		user.lang = form.get("lang");
		if (form.get("pushToken") != null) {
			user.pushToken = form.get("pushToken");
		}
		String location = exchange.getRequestHeaders().getFirst("X-SDK-CLIENT-LOCATION");
		if (location != null) {
			user.latlon = location;
		}
		user.app = exchange.getRequestHeaders().getFirst("X-SDK-CLIENT-APP");
		user.version = exchange.getRequestHeaders().getFirst("X-SDK-CLIENT-VERSION");
	}

	private void reply(HttpExchange exchange, int code, String message, Object data, User user) throws IOException {
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("status", code == 200 ? "ok" : "error");
		body.put("message", message);
		body.put("server", "sdkserver");
		body.put("code", code);
		if (data != null) {
			Map<String, Object> fields = new LinkedHashMap<>();
			if (data instanceof User) {
				User shown = (User) data;
				fields.put("accessToken", shown.accessToken);
				fields.put("uniqueId", shown.uniqueId);
				fields.put("duedate", shown.duedate);
				fields.put("lang", shown.lang);
				fields.put("latlon", shown.latlon);
			}
			body.put("data", fields.isEmpty() ? data : fields);
		}
		if (user != null && user.survey == null) {
			body.put("tasks", Map.of("survey", "1"));
		} else if (user != null) {
			body.put("tasks", Map.of());
		}
		byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}

/*
 * Stand-in for the app's sync server (it can't be had): a small HTTP server on the JDK alone that
 * keeps each user's temperatures, diary rows and cycle length in memory and answers
 * SyncWebService's calls (POST <sync_server_url><path>, form fields) in the JSON form
 * FertilityApplication.handleResponse reads. Start: java stubs/server/cn/velmenix/fertility/server/SyncServer.java [port]
 */
package cn.velmenix.fertility.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyncServer implements HttpHandler {
	private static final Pattern ROW = Pattern.compile("\\{[^{}]*\\}");
	private static final Pattern DATE = Pattern.compile("\"date\"\\s*:\\s*\"([^\"]*)\"");

	/** One bound user: rows keyed by date, as uploaded (a row with "delete":"1" is a removal mark). */
	static class User {
		String token = UUID.randomUUID().toString();
		String cycle = "-1";
		TreeMap<String, String> temps = new TreeMap<String, String>();
		TreeMap<String, String> diary = new TreeMap<String, String>();
	}

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, User> users = new HashMap<String, User>();
	private HttpServer http;

	/** Starts on the port (0: any free port); see getPort. */
	public static SyncServer start(int port) throws IOException {
		SyncServer server = new SyncServer();
		server.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.http.createContext("/", server);
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		byte[] reply = answer(path.substring(path.lastIndexOf('/') + 1), form).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private String answer(String path, Map<String, String> form) {
		String ok = "{\"code\":1,\"msg\":\"成功\"";
		if (path.equals("bind")) {
			if (form.get("account") == null) {
				return "{\"code\":0,\"msg\":\"账号为空\"}";
			}
			String account = form.get("bind_by") + ":" + form.get("account");
			String userid = accounts.get(account);
			if (userid == null) {
				userid = String.valueOf(10001 + accounts.size());
				accounts.put(account, userid);
				users.put(userid, new User());
			}
			return ok + ",\"userid\":\"" + userid + "\",\"access_token\":\"" + users.get(userid).token + "\"}";
		}
		User user = users.get(form.get("userid"));
		if (user == null) {
			return "{\"code\":0,\"msg\":\"用户不存在\"}";
		}
		switch (path) {
		case "upload_temp":
			store(user.temps, form.get("data"));
			return ok + "}";
		case "download_temp":
			return ok + ",\"data\":[" + String.join(",", user.temps.values()) + "]}";
		case "upload_diary":
			store(user.diary, form.get("data"));
			return ok + "}";
		case "download_diary":
			return ok + ",\"data\":[" + String.join(",", user.diary.values()) + "]}";
		case "upload_setting":
			user.cycle = String.valueOf(Integer.parseInt(form.get("menstrual_cycle")));
			return ok + "}";
		case "download_setting":
			return ok + ",\"menstrual_cycle\":" + user.cycle + "}";
		case "token":
			return ok + ",\"access_token\":\"" + user.token + "\"}";
		default:
			return "{\"code\":0,\"msg\":\"未知请求\"}";
		}
	}

	/** Applies uploaded rows by date: each replaces the stored row of its date. */
	private static void store(Map<String, String> rows, String data) {
		if (data == null) {
			return;
		}
		Matcher row = ROW.matcher(data);
		while (row.find()) {
			Matcher date = DATE.matcher(row.group());
			if (date.find()) {
				rows.put(date.group(1), row.group());
			}
		}
	}

	public static void main(String[] args) throws IOException {
		SyncServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("SyncServer on http://localhost:" + server.getPort() + "/");
	}
}

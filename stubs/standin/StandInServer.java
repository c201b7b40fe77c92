/*
 * Stand-in for the platform's server and the game's server, which can't be had here: one small
 * HTTP server on 127.0.0.1 with in-memory accounts, guests, sessions and game servers; it numbers the orders.
 * The SDK's string resources velrito_server_url and game_server_url point at it; the example and
 * the tests start it. Every route checks what it is sent and answers the codes the SDK reads.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StandInServer {
	/** A platform account: a registered one, a guest (state "1") or a partner's user. */
	static class Account {
		String uid, loginId, password, userType, state, sessionid, value, machine, guestId, recovery;
	}

	private final HttpServer http;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, JSONObject> servers = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> notices = new HashMap<String, String>();
	private String minVersion = "1.0";
	private int next = 1000;

	public StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		setServer("1", "Server 1", "0", "");
		setServer("2", "Server 2", "0", "");
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** Versions below this one are refused by the version check. */
	public synchronized void setMinVersion(String version) {
		minVersion = version;
	}

	/** Registers an account, as the platform's register page would. */
	public synchronized void addAccount(String name, String password) {
		add(name, password, "normal", "0");
	}

	/** A guest's recovery code, as its recovery picture shows it. */
	public synchronized String recoveryOf(String loginId) {
		return accounts.get(loginId).recovery;
	}

	/** Adds or changes a game server; a status other than "0" is maintenance with the notice. */
	public synchronized void setServer(String id, String name, String status, String notice) {
		try {
			servers.put(id, new JSONObject().put("serverid", id).put("name", name).put("address", "127.0.0.1")
					.put("port", "9000").put("game", "demo").put("type", "1").put("iswalled", "0")
					.put("vers", "1.0." + id).put("md5", "md5-" + id).put("status", status).put("info", name));
			notices.put(id, notice);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String query = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery()
				: new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String path = ex.getRequestURI().getPath().substring(1);
		String body;
		String type = "application/json";
		try {
			synchronized (this) {
				if (path.equals("service") || path.equals("pay")) {
					body = page(path, p);
					type = "text/html";
				} else {
					body = route(path, p).toString();
				}
			}
		} catch (JSONException e) {
			body = "{}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JSONObject route(String path, Map<String, String> p) throws JSONException {
		String name = p.getOrDefault("name", ""), password = p.getOrDefault("password", "");
		Account acc = accounts.get(p.getOrDefault("loginId", ""));
		switch (path) {
		case "login":
			if (name.isEmpty() || password.isEmpty()) {
				return code("1007");
			}
			acc = accounts.get(name);
			if (acc == null || "1".equals(acc.state)) {
				return code("1004");
			}
			return password.equals(acc.password) ? login(acc) : code("1005");
		case "register":
			if (name.isEmpty() || password.isEmpty()) {
				return code("1007");
			}
			return accounts.containsKey(name) ? code("1008") : login(add(name, password, "normal", "0"));
		case "guest": {
			String machine = p.getOrDefault("machine", "");
			if (machine.isEmpty()) {
				return code("1007");
			}
			for (Account a : accounts.values()) {
				if ("1".equals(a.state) && machine.equals(a.machine)) {
					return login(a);
				}
			}
			acc = add("G" + (next + 1), "", "guest", "1");
			acc.machine = machine;
			acc.guestId = acc.loginId;
			return login(acc);
		}
		case "allGame/fblogin.do":
		case "allGame/googlelogin.do": {
			String uid = p.getOrDefault("uid", "");
			if (uid.isEmpty()) {
				return code("1006");
			}
			String loginId = p.get("type") + "_" + uid;
			acc = accounts.get(loginId);
			if (acc == null && !"true".equals(p.get("register"))) {
				return code("1004");
			}
			return login(acc != null ? acc : add(loginId, "", p.get("type"), "0"));
		}
		case "guestrecord":
			if (acc == null || p.getOrDefault("machine", "").isEmpty()) {
				return code("10001");
			}
			if (!"1".equals(acc.state) || !p.get("machine").equals(acc.machine)) {
				return code("10002");
			}
			if (acc.recovery == null) {
				acc.recovery = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
			}
			return code("10000").put("recovery", acc.recovery);
		case "findback":
			for (Account a : accounts.values()) {
				if (a.recovery != null && a.guestId.equals(p.get("loginId")) && a.recovery.equals(p.get("recovery"))) {
					return code("1000").put("loginId", a.loginId);
				}
			}
			return code("1009");
		case "session":
			if (acc == null || !acc.sessionid.equals(p.get("sessionid"))) {
				return code("1003");
			}
			acc.value = UUID.randomUUID().toString();
			return code("1000").put("key", UUID.randomUUID().toString()).put("ck", acc.value);
		case "count":
			return acc != null && acc.value.equals(p.get("value")) ? code("1000") : code("1004");
		case "servers":
			return code("9001").put("servers", new JSONArray(servers.values()));
		case "server": {
			JSONObject server = servers.get(p.getOrDefault("serverid", ""));
			if (acc == null || server == null) {
				return code("9002");
			}
			return code("9001").put("serverinfo", server).put("noticeAlt", notices.get(server.getString("serverid")));
		}
		case "userservice":
			return code("9001").put("userService", new JSONObject().put("userId", p.get("userId"))
					.put("serverinfo", servers.values().iterator().next()));
		case "bind":
			if (name.isEmpty() || password.isEmpty()) {
				return code("1007");
			}
			if (acc == null || !"1".equals(acc.state) || !acc.sessionid.equals(p.get("sessionid"))) {
				return code("1004");
			}
			if (accounts.containsKey(name)) {
				return code("1008");
			}
			accounts.remove(acc.loginId);
			acc.loginId = name;
			acc.password = password;
			acc.userType = "normal";
			acc.state = "0";
			accounts.put(name, acc);
			return login(acc);
		case "version":
			return compare(p.getOrDefault("version", ""), minVersion) >= 0 ? code("200")
					: code("400").put("url", "market://details?id=" + p.get("package"));
		case "game/token":
			acc = accounts.get(p.getOrDefault("userid", ""));
			if (acc == null || acc.value == null || !acc.value.equals(p.get("value"))) {
				return new JSONObject().put("status", "fail")
						.put("data", new JSONObject().put("error_no", "2001").put("error", "token refused"));
			}
			return new JSONObject().put("status", "ok").put("common", new JSONObject().put("uid", acc.uid))
					.put("ext", acc.loginId);
		case "game/order":
			if (!uids().containsKey(p.getOrDefault("uid", "")) || !p.getOrDefault("Product_Price", "").matches("\\d+(\\.\\d+)?")) {
				return new JSONObject().put("status", "fail");
			}
			String orderId = "O" + (++next);
			return new JSONObject().put("status", "ok").put("data",
					new JSONObject().put("order_id", orderId).put("channel_product_id", "jq_" + p.get("Product_Id")));
		default:
			return code("1007");
		}
	}

	/** The service center and the pay page; the pay page stays unpaid until the page reports coins. */
	private String page(String path, Map<String, String> p) {
		Account acc = accounts.get(p.getOrDefault("loginId", ""));
		String who = acc == null ? "?" : acc.loginId;
		String text = "pay".equals(path) ? "Order for " + p.get("role") + " on server " + p.get("serverid") + ": unpaid"
				: "Service center for " + who + ", " + p.get("role") + " on server " + p.get("serverid");
		return "<html><body><p>" + text.replace("&", "&amp;").replace("<", "&lt;")
				+ "</p><button onclick=\"closeView.close()\">OK</button></body></html>";
	}

	private Map<String, Account> uids() {
		Map<String, Account> byUid = new HashMap<String, Account>();
		for (Account a : accounts.values()) {
			byUid.put(a.uid, a);
		}
		return byUid;
	}

	private Account add(String loginId, String password, String userType, String state) {
		Account acc = new Account();
		acc.uid = String.valueOf(++next);
		acc.loginId = loginId;
		acc.password = password;
		acc.userType = userType;
		acc.state = state;
		accounts.put(loginId, acc);
		return acc;
	}

	/** Issues a new session and token value: the login reply. */
	private JSONObject login(Account acc) throws JSONException {
		acc.sessionid = UUID.randomUUID().toString();
		acc.value = UUID.randomUUID().toString();
		return code("1000").put("userinfo", new JSONObject().put("loginId", acc.loginId).put("userType", acc.userType)
				.put("value", acc.value).put("sessionid", acc.sessionid).put("state", acc.state));
	}

	private static JSONObject code(String code) throws JSONException {
		return new JSONObject().put("code", code);
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0)
					- (i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}

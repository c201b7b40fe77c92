package com.velrito.efunfunplatformbasesdk.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.dto.VelritoServerInfo;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUserService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Common request of the actions: sends the parameters to the platform server (its address is the
 * string resource velrito_server_url) off the main thread and hands the reply, as a Form of the
 * request type, to the observers on the main thread. No answer gives code "404".
 */
public abstract class VelritoBaseAction extends Observable {
	protected final Context context;

	public VelritoBaseAction(Context context) {
		this.context = context;
	}

	/**
	 * @param methodAndPath "METHOD/path", e.g. "POST/login"
	 * @param params name, value, name, value...
	 */
	protected void request(final int requestType, final String methodAndPath, String... params) {
		final String base = serverUrl(context);
		final String query = encode(params);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, Object> data = send(base, methodAndPath, query);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onReply(requestType, data);
						setChanged();
						notifyObservers(new Form(requestType, data));
					}
				});
			}
		}).start();
	}

	/** The platform server's address, the setting velrito_server_url. */
	public static String serverUrl(Context context) {
		return context.getString(context.getResources().getIdentifier(
				"velrito_server_url", "string", context.getPackageName()));
	}

	/** name, value, name, value... as a URL-encoded query. */
	public static String encode(String... params) {
		StringBuilder query = new StringBuilder();
		try {
			for (int i = 0; i < params.length; i += 2) {
				query.append(i == 0 ? "" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}

	/** Called on the main thread before the observers get the reply. */
	protected void onReply(int requestType, Map<String, Object> data) {
	}

	private static Map<String, Object> send(String base, String methodAndPath, String query) {
		Map<String, Object> data = new HashMap<String, Object>();
		int slash = methodAndPath.indexOf('/');
		String method = methodAndPath.substring(0, slash);
		String path = methodAndPath.substring(slash + 1);
		HttpURLConnection conn = null;
		try {
			boolean get = "GET".equals(method);
			conn = (HttpURLConnection) new URL(base + path + (get ? "?" + query : "")).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod(method);
			if (!get) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				data.put(key, convert(key, json.get(key)));
			}
		} catch (Exception e) {
			data.clear();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (!data.containsKey("code")) {
			data.put("code", "404");
		}
		return data;
	}

	/** The reply's users and servers become the SDK's objects; other values stay as they are. */
	private static Object convert(String key, Object value) throws Exception {
		if ("userinfo".equals(key)) {
			return VelritoUser.fromJson((JSONObject) value);
		} else if ("serverinfo".equals(key)) {
			return VelritoServerInfo.fromJson((JSONObject) value);
		} else if ("userService".equals(key)) {
			JSONObject json = (JSONObject) value;
			VelritoUserService userService = new VelritoUserService();
			userService.setUserId(json.optString("userId"));
			userService.setServerInfo(VelritoServerInfo.fromJson(json.getJSONObject("serverinfo")));
			return userService;
		} else if ("servers".equals(key)) {
			JSONArray array = (JSONArray) value;
			List<VelritoServerInfo> servers = new ArrayList<VelritoServerInfo>();
			for (int i = 0; i < array.length(); i++) {
				servers.add(VelritoServerInfo.fromJson(array.getJSONObject(i)));
			}
			return servers;
		}
		return value;
	}
}

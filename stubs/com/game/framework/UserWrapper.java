/*
 * Stand-in for the game plug-in framework's user side (part of the host program): sends the login
 * token to the game's server (its address is the string resource game_server_url) and hands the
 * plug-in's action results to the listener that the game sets.
 */
package com.game.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.game.Util.SdkHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

public class UserWrapper {
	public interface ActionListener {
		void onActionResult(InterfaceUser adapter, int code, String msg);
	}

	private static ActionListener listener;

	public static void setActionListener(ActionListener actionListener) {
		listener = actionListener;
	}

	public static void onActionResult(InterfaceUser adapter, int code, String msg) {
		if (listener != null) {
			listener.onActionResult(adapter, code, msg);
		}
	}

	public static void getAccessToken(Context context, Hashtable<String, String> info, SdkHttpListener callback) {
		post(context, "game/token", info, callback);
	}

	/** POSTs the form to the game's server off the main thread; the answer comes on the main thread. */
	static void post(Context context, final String path, final Map<String, String> form, final SdkHttpListener callback) {
		final String base = context.getString(context.getResources()
				.getIdentifier("game_server_url", "string", context.getPackageName()));
		new Thread(new Runnable() {
			public void run() {
				String body = null;
				try {
					StringBuilder query = new StringBuilder();
					for (Map.Entry<String, String> e : form.entrySet()) {
						query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=')
								.append(URLEncoder.encode(e.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(query.toString().getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						bytes.write(buf, 0, n);
					}
					in.close();
					body = bytes.toString("UTF-8");
				} catch (Exception e) {
					body = null;
				}
				final String response = body;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (response == null) {
							callback.onError();
						} else {
							callback.onResponse(response);
						}
					}
				});
			}
		}).start();
	}
}

/* Stand-in for the game plug-in framework's helper (part of the host program): developer params, network, log. */
package com.game.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Hashtable;

public class PluginHelper {
	/** The developer info that the game configured for this plug-in. */
	public static final Hashtable<String, String> paramsInfo = new Hashtable<String, String>();
	public static boolean debugMode = false;

	public static boolean getDebugModeStatus() {
		return debugMode;
	}

	public static Hashtable<String, String> getParamsInfo() {
		return paramsInfo;
	}

	public static boolean networkReachable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void LogE(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}

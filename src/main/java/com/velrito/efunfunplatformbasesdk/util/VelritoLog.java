package com.velrito.efunfunplatformbasesdk.util;

import android.util.Log;

/** The SDK's log: errors always, the rest only in development. */
public class VelritoLog {
	private static boolean inDevelope = true;

	public static void setInDevelope(boolean develope) {
		inDevelope = develope;
	}

	public static void d(String tag, String msg) {
		if (inDevelope) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

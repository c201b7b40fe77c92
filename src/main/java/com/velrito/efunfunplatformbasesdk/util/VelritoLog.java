package com.velrito.efunfunplatformbasesdk.util;

import android.util.Log;

/** The SDK's log; the platform leaves development mode at init, and errors are always logged. */
public class VelritoLog {
	private static boolean inDevelope = true;

	public static void setInDevelope(boolean develope) {
		inDevelope = develope;
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

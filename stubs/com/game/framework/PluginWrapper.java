/* Stand-in for the game plug-in framework's main-thread and lifecycle hub (part of the host program). */
package com.game.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {
	private static final List<AActivityCallback> callbacks = new ArrayList<AActivityCallback>();

	public static void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void setActivityCallback(AActivityCallback callback) {
		callbacks.add(callback);
	}

	/** The game's activity calls this from its own onDestroy. */
	public static void onDestroy() {
		for (AActivityCallback callback : new ArrayList<AActivityCallback>(callbacks)) {
			callback.onDestroy();
		}
	}
}

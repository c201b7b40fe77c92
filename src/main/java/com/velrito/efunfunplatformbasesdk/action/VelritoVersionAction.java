package com.velrito.efunfunplatformbasesdk.action;

import android.content.Context;

/** Asks whether this app version is current, type 12: code 200, or 400 with the update "url". */
public class VelritoVersionAction extends VelritoBaseAction {

	public VelritoVersionAction(Context context) {
		super(context);
	}

	public void checkVersion(String packageName, String version) {
		request(12, "POST/version", "package", packageName, "version", version);
	}
}

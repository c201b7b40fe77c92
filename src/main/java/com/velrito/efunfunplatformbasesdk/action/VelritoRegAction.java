package com.velrito.efunfunplatformbasesdk.action;

import android.content.Context;

/** Registers a new account, type 2: code 1000 with the logged-in "userinfo", 1007 or 1008 refused. */
public class VelritoRegAction extends VelritoBaseAction {

	public VelritoRegAction(Context context) {
		super(context);
	}

	public void register(String name, String password) {
		request(2, "POST/register", "name", name, "password", password);
	}
}

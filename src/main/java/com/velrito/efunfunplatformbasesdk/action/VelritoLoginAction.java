package com.velrito.efunfunplatformbasesdk.action;

import android.content.Context;

/** Account login, type 1: code 1000 with "userinfo", 1004 to 1007 refused. */
public class VelritoLoginAction extends VelritoBaseAction {

	public VelritoLoginAction(Context context) {
		super(context);
	}

	public void userLogin(String name, String password) {
		request(1, "POST/login", "name", name, "password", password);
	}
}

package com.velrito.efunfunplatformbasesdk.action;

import android.content.Context;

import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;

/** Turns a guest into an account, type 4: code 1000 with the bound "userinfo", 1004, 1007 or 1008 refused. */
public class VelritoBindAction extends VelritoBaseAction {

	public VelritoBindAction(Context context) {
		super(context);
	}

	public void bind(VelritoUser guest, String name, String password) {
		request(4, "POST/bind", "loginId", guest.getLoginId(), "sessionid", guest.getSessionid(),
				"name", name, "password", password);
	}
}

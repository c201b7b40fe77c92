package com.velrito.efunfunplatformbasesdk.action;

import android.content.Context;

import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;

/** Checks a stored session, type 9: code 1000 with "key" and a new "ck" value. */
public class VelritoCheckSessionAction extends VelritoBaseAction {

	public VelritoCheckSessionAction(Context context) {
		super(context);
	}

	public void checkSession(VelritoUser user) {
		request(9, "POST/session", "loginId", user.getLoginId(), "sessionid", user.getSessionid());
	}
}

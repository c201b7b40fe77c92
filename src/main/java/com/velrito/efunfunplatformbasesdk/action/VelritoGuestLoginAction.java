package com.velrito.efunfunplatformbasesdk.action;

import android.content.Context;

/** Guest login, type 3: one guest per machine code; code 1000 with "userinfo" (state "1"). */
public class VelritoGuestLoginAction extends VelritoBaseAction {

	public VelritoGuestLoginAction(Context context) {
		super(context);
	}

	public void guestLogin(String machineCode) {
		request(3, "POST/guest", "machine", machineCode);
	}
}

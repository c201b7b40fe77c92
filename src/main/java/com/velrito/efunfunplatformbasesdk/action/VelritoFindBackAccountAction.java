package com.velrito.efunfunplatformbasesdk.action;

import android.content.Context;

/** Finds a guest's account back with its recovery code, type 7: code 1000 with "loginId", 1009 refused. */
public class VelritoFindBackAccountAction extends VelritoBaseAction {

	public VelritoFindBackAccountAction(Context context) {
		super(context);
	}

	public void findBack(String loginId, String recovery) {
		request(7, "POST/findback", "loginId", loginId, "recovery", recovery);
	}
}

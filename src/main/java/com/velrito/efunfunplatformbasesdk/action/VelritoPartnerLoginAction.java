package com.velrito.efunfunplatformbasesdk.action;

import android.content.Context;

/** Login with a partner's (Facebook, Google) user id, type 6: code 1000 with "userinfo", 1004 to 1006 refused. */
public class VelritoPartnerLoginAction extends VelritoBaseAction {

	public VelritoPartnerLoginAction(Context context) {
		super(context);
	}

	/**
	 * @param methodAndPath the partner's route, e.g. "GET/allGame/fblogin.do"
	 * @param register whether the server makes an account for a uid it does not know yet
	 */
	public void partyLogin(String uid, String methodAndPath, String type, boolean register) {
		request(6, methodAndPath, "uid", uid, "type", type, "register", String.valueOf(register));
	}
}

/*
 * Sends the user's loginId and value with a machine code to POST/count as request type 14; the
 * reply reaches observers through the base action's request.
 */
package com.velrito.efunfunplatformbasesdk.action;

import android.content.Context;

import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;

/** Counts a login on this machine, type 14: code 1000. */
public class VelritoBackgroundCountAction extends VelritoBaseAction {

	public VelritoBackgroundCountAction(Context context) {
		super(context);
	}

	public void startCount(VelritoUser user, String machineCode) {
		request(14, "POST/count", "loginId", user.getLoginId(), "value", user.getValue(), "machine", machineCode);
	}
}

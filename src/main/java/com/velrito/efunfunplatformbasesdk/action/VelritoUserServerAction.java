package com.velrito.efunfunplatformbasesdk.action;

import android.content.Context;

/** The game's servers: code 9001 with "servers" (type 23), "serverinfo" and "noticeAlt" (type 24) or "userService" (type 25). */
public class VelritoUserServerAction extends VelritoBaseAction {

	public VelritoUserServerAction(Context context) {
		super(context);
	}

	public void getServerList() {
		request(23, "POST/servers");
	}

	public void getServer(String loginId, String serverId) {
		request(24, "POST/server", "loginId", loginId, "serverid", serverId);
	}

	/** The server that a user plays on, a default one for a new user. */
	public void getServerByNewUser(String userId) {
		request(25, "POST/userservice", "userId", userId);
	}
}

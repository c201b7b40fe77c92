/*
 * Pairs a user id with the game server that user plays on; the base action builds it from a
 * "userService" reply, reading serverInfo from the nested "serverinfo".
 */
package com.velrito.efunfunplatformbasesdk.dto;

import java.io.Serializable;

/** The server a user plays on. */
public class VelritoUserService implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private VelritoServerInfo serverInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public VelritoServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(VelritoServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}
}

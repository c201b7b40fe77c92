/*
 * Receives a result code, a message and the game server, which may belong to the result.
 */
package com.velrito.efunfunplatformbasesdk.listener;

import com.velrito.efunfunplatformbasesdk.dto.VelritoServerInfo;

public interface VelritoUserServiceListener {
	void onUserServiceResult(int resultCode, String message, VelritoServerInfo serverInfo);
}

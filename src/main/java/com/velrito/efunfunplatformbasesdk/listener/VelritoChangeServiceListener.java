/*
 * Receives the game server chosen as a VelritoServerInfo when a change succeeds.
 */
package com.velrito.efunfunplatformbasesdk.listener;

import com.velrito.efunfunplatformbasesdk.dto.VelritoServerInfo;

public interface VelritoChangeServiceListener {
	void changeSuccess(VelritoServerInfo serverInfo);
}

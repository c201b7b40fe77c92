/*
 * Receives a result flag and the uid that came with it.
 */
package com.velrito.efunfunplatformbasesdk.listener;

public interface VelritoFBLoginListener {
	void onFBLoginResult(boolean result, String uid);
}

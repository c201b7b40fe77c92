/*
 * Receives whether a share succeeded, as a single boolean.
 */
package com.velrito.efunfunplatformbasesdk.listener;

public interface VelritoShareListener {
	void onShareResult(boolean isSuccess);
}

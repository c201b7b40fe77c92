/*
 * Receives the version screen's code 200, 400 or 300; is_success is true only for 200.
 */
package com.velrito.efunfunplatformbasesdk.listener;

public interface VelritoCheckVersionListener {
	void onCheckVersionResult(int resultCode, boolean is_success);
}

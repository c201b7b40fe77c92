/*
 * Receives the number of points through onPaySuccess.
 */
package com.velrito.efunfunplatformbasesdk.listener;

public interface VelritoPayListener {
	void onPaySuccess(int points);
}

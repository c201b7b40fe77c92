/*
 * Declares no methods, so an implementation has nothing to provide.
 */
package com.velrito.efunfunplatformbasesdk.listener;

public interface VelritoPageCloseListener {
}

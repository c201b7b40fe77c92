/* Stand-in for the game plug-in framework's payment plug-in type (the host program hands the real one in). */
package com.game.framework;

import java.util.Hashtable;

public interface InterfaceIAP {
	String getOrderId();

	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	void payForProduct(Hashtable<String, String> productInfo);

	void setDebugMode(boolean bDebug);
}

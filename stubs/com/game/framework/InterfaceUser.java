/* Stand-in for the game plug-in framework's user plug-in type (the host program hands the real one in). */
package com.game.framework;

public interface InterfaceUser {
	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	String getUserID();

	boolean isLogined();

	boolean isSupportFunction(String functionName);

	void login();

	void setDebugMode(boolean bDebug);
}

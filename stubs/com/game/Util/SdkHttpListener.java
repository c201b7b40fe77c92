/* Stand-in for the game plug-in framework's HTTP callback (the host program hands the real one in). */
package com.game.Util;

public interface SdkHttpListener {
	void onResponse(String response);

	void onError();
}

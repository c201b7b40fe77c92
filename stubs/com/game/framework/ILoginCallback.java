/* Stand-in for the game plug-in framework's result callback (the host program hands the real one in). */
package com.game.framework;

public interface ILoginCallback {
	void onSuccessed(int code, String msg);

	void onFailed(int code, String msg);
}

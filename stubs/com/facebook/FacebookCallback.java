/* Stand-in for the Facebook SDK's result callback (the real SDK is served only as an AAR). */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}

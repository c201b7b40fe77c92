/*
 * Creates a callback manager, registers it with the platform together with a callback, then starts
 * a Facebook login that asks only for the public profile. The login result comes back through
 * onActivityResult, which forwards it to the callback manager so the callback can fire. Every
 * outcome ends in report, which tells the platform's FB login listener and closes the screen.
 */
package com.velrito.efunfunplatformbasesdk.ui;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;

import java.util.Arrays;

/** Facebook login: reports the Facebook user id, or a failure, to the platform's FB login listener. */
public class VelritoFacebookLoginActivity extends VelritoBaseView {
	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager has to exist before registration and before the login starts, since
		// onActivityResult forwards to it.
		callbackManager = CallbackManager.Factory.create();
		VelritoBasePlatform.getInstance().registerCallbackFB(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				report(true, result.getAccessToken().getUserId());
			}

			@Override
			public void onCancel() {
				// Cancel and error are both reported as failure with no uid, so the listener
				// cannot tell them apart.
				report(false, null);
			}

			@Override
			public void onError(FacebookException error) {
				report(false, null);
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
	}

	private void report(boolean result, String uid) {
		VelritoBasePlatform.getInstance().getFBLoginListener().onFBLoginResult(result, uid);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void requestSuccess(Form form) {
	}

	@Override
	public void requestFail(Form form) {
	}
}

/*
 * Stand-in for the Facebook SDK's login manager (the real SDK is served only as an AAR, and the
 * login itself is Facebook's sign-in service). logInWithReadPermissions starts the login screen
 * for a result; whoever answers it delivers the activity result: RESULT_OK with the extra
 * "user_id", or a cancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final int REQUEST_CODE = 64206;
	private static LoginManager instance;
	private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks =
			new HashMap<CallbackManager, FacebookCallback<LoginResult>>();

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbacks.put(callbackManager, callback);
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	public boolean onActivityResult(CallbackManager manager, int requestCode, int resultCode, Intent data) {
		FacebookCallback<LoginResult> callback = callbacks.get(manager);
		if (requestCode != REQUEST_CODE || callback == null) {
			return false;
		}
		String userId = data == null ? null : data.getStringExtra("user_id");
		if (resultCode == Activity.RESULT_OK && userId != null) {
			AccessToken token = new AccessToken(userId);
			AccessToken.setCurrentAccessToken(token);
			callback.onSuccess(new LoginResult(token));
		} else if (resultCode == Activity.RESULT_CANCELED) {
			callback.onCancel();
		} else {
			callback.onError(new FacebookException("login failed"));
		}
		return true;
	}
}

/*
 * Opens Android's account chooser, limited to Google accounts, as soon as the screen is created.
 * The chosen account name is sent as a partner login, and code 1000 saves the returned user
 * through the platform with the login type from the intent. A missing choice, a refused code or a
 * network failure returns to the login page with that same login type.
 */
package com.velrito.efunfunplatformbasesdk.ui;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.action.VelritoPartnerLoginAction;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;
import com.velrito.view.annotation.ActionInject;

/**
 * Google login: the player picks a Google account in Android's account chooser, and that account
 * is the partner uid of a google partner login. Without a pick the login page opens again.
 */
public class VelritoGoogleLoginActivity extends VelritoBaseView {
	private static final int CHOOSE_ACCOUNT = 1;
	private String loginType;

	@ActionInject
	private VelritoPartnerLoginAction partyAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginType = getIntent().getStringExtra("logintype");
		startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
				new String[] {"com.google"}, null, null, null, null), CHOOSE_ACCOUNT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the chooser is dismissed, so it is checked before the account name is
		// read. A RESULT_OK without a name still falls back to the login page.
		String account = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		if (resultCode == RESULT_OK && account != null) {
			showLoading();
			// The account name is the uid sent, and the path, the partner name google and the flag
			// go to the action as they stand.
			partyAction.partyLogin(account, "GET/allGame/googlelogin.do", "google", true);
		} else {
			backToLogin(loginType);
		}
	}

	@Override
	public void requestSuccess(Form form) {
		String code = form.getData().get("code").toString();
		if ("1000".equals(code)) {
			// On success, leaving the screen is left to saveLoginInfo; nothing here finishes it.
			VelritoBasePlatform.getInstance().saveLoginInfo(this, (VelritoUser) form.getData().get("userinfo"), false, loginType);
		} else {
			showToast(getResString("velrito_fail_login") + getResString("velrito_error_code") + code);
			backToLogin(loginType);
		}
	}

	@Override
	public void requestFail(Form form) {
		showToast(getResString("velrito_network_fail"));
		backToLogin(loginType);
	}
}

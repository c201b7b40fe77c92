/*
 * Registers the trimmed account name and password through the injected action, after checks made
 * in order: empty name, empty password, mismatch with the confirm field, then no network. Each
 * failed check stops with its own message. Code 1000 saves the returned user with the login type
 * from the intent. Other codes and network failures hide the loading indicator and show a toast,
 * leaving the form for another try. Back returns to the login page with the same login type
 * instead of just closing.
 */
package com.velrito.efunfunplatformbasesdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.action.VelritoRegAction;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;
import com.velrito.efunfunplatformbasesdk.util.VelritoSDKUtil;
import com.velrito.view.annotation.ActionInject;
import com.velrito.view.annotation.ContentViewInject;
import com.velrito.view.annotation.ViewInject;

/** Registers a new account and logs it in like the login page. */
@ContentViewInject(defType = "layout", name = "velrito_reg_layout")
public class VelritoRegActivity extends VelritoBaseView {
	private String loginType;

	@ViewInject(name = "velrito_reg_account")
	private EditText accountText;
	@ViewInject(name = "velrito_reg_password")
	private EditText passwordText;
	@ViewInject(name = "velrito_reg_password_again")
	private EditText passwordAgainText;
	@ViewInject(name = "velrito_reg_submit", onClick = "onClick")
	private Button submitButton;

	@ActionInject
	private VelritoRegAction regAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginType = getIntent().getStringExtra("logintype");
	}

	public void onClick(View v) {
		String name = accountText.getText().toString().trim();
		String password = passwordText.getText().toString().trim();
		if ("".equals(name)) {
			showToast(getResString("velrito_account_limit"));
		} else if ("".equals(password)) {
			showToast(getResString("velrito_password_limit"));
		} else if (!password.equals(passwordAgainText.getText().toString().trim())) {
			showToast(getResString("velrito_password_differ"));
		} else if (!VelritoSDKUtil.checkNetworkState(this)) {
			// The network check runs last, so field errors still show while offline.
			showAlertDialog();
		} else {
			showLoading();
			regAction.register(name, password);
		}
	}

	@Override
	public void requestSuccess(Form form) {
		String code = form.getData().get("code").toString();
		if ("1000".equals(code)) {
			// The loading indicator stays up on success; what happens to the screen next is left
			// to saveLoginInfo.
			VelritoBasePlatform.getInstance().saveLoginInfo(this, (VelritoUser) form.getData().get("userinfo"), false, loginType);
		} else {
			disLoading();
			showToast(getResString("velrito_reg_fail") + getResString("velrito_error_code") + code);
		}
	}

	@Override
	public void requestFail(Form form) {
		disLoading();
		showToast(getResString("velrito_network_fail"));
	}

	@Override
	public void onBackPressed() {
		backToLogin(loginType);
	}
}

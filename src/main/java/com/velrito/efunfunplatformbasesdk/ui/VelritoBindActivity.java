/*
 * Submits the two trimmed fields through the injected bind action once both are non-empty, and the
 * reply comes back through requestSuccess or requestFail. On code 1000 the platform stores the
 * bind state, the account, a saved picture and the login info before the listener is told. Success
 * and back press both end in report, which calls the bind listener and then closes the screen.
 */
package com.velrito.efunfunplatformbasesdk.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.action.VelritoBindAction;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;
import com.velrito.efunfunplatformbasesdk.util.VelritoBitmapUtil;
import com.velrito.view.annotation.ActionInject;
import com.velrito.view.annotation.ContentViewInject;
import com.velrito.view.annotation.ViewInject;

/**
 * Turns the guest of the extra "userinfo" into an account with a name and password. The bound user
 * becomes the platform's user and goes to the bind listener; leaving without binding gives null.
 */
@ContentViewInject(defType = "layout", name = "velrito_bind_layout")
public class VelritoBindActivity extends VelritoBaseView {
	private VelritoUser guest;

	@ViewInject(name = "velrito_bind_account")
	private EditText accountText;
	@ViewInject(name = "velrito_bind_password")
	private EditText passwordText;
	@ViewInject(name = "velrito_bind_submit", onClick = "onClick")
	private Button submitButton;

	@ActionInject
	private VelritoBindAction bindAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read after super.onCreate. The caller must supply this extra, because bind takes the
		// guest's loginId and sessionid from it.
		guest = (VelritoUser) getIntent().getSerializableExtra("userinfo");
	}

	public void onClick(View v) {
		// Trimming makes whitespace-only input count as empty: "  " as the name shows the account
		// toast and sends nothing.
		String name = accountText.getText().toString().trim();
		String password = passwordText.getText().toString().trim();
		if ("".equals(name)) {
			showToast(getResString("velrito_account_limit"));
		} else if ("".equals(password)) {
			showToast(getResString("velrito_password_limit"));
		} else {
			showLoading();
			bindAction.bind(guest, name, password);
		}
	}

	@Override
	public void requestSuccess(Form form) {
		disLoading();
		String code = form.getData().get("code").toString();
		if (!"1000".equals(code)) {
			// The screen stays open for another try; code 1007, for example, shows the fail text,
			// the error-code label and then "1007".
			showToast(getResString("eff_bind_fail") + getResString("velrito_error_code") + code);
			return;
		}
		VelritoUser user = (VelritoUser) form.getData().get("userinfo");
		VelritoBasePlatform platform = VelritoBasePlatform.getInstance();
		platform.setIsBindState(this, true);
		platform.setBindAccount(this, user.getLoginId());
		VelritoBitmapUtil.saveVelritoCountBitmap(this, BitmapFactory.decodeResource(getResources(),
				getVelritoResIdForDrawable("eff_guest_tryplay_findback_account_save")), user.getLoginId());
		// Runs before report, so the platform already holds the bound user when the listener is
		// called.
		platform.saveLoginInfo(this, user, true, "normallogin");
		report(user);
	}

	@Override
	public void requestFail(Form form) {
		// Only a missing answer ("404") reaches here; the screen stays open so the player can
		// submit again.
		disLoading();
		showToast(getResString("velrito_network_fail"));
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called; report both tells the listener null and finishes the
		// screen.
		report(null);
	}

	private void report(VelritoUser user) {
		VelritoBasePlatform.getInstance().getBindListener().onBindResult(user);
		finish();
	}
}

/*
 * Sends the entered guest id and recovery code through the injected find-back action. On code 1000
 * it returns to the login page with the recovered login id. Any other code is shown with the code
 * appended, and a network failure shows the network toast. The loading indicator is hidden before
 * either outcome is handled.
 */
package com.velrito.efunfunplatformbasesdk.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.action.VelritoFindBackAccountAction;
import com.velrito.view.annotation.ActionInject;
import com.velrito.view.annotation.ContentViewInject;
import com.velrito.view.annotation.ViewInject;

/** A guest's id and recovery code (from its recovery picture) give back its account name. */
@ContentViewInject(defType = "layout", name = "velrito_findback_layout")
public class VelritoFindBackAccountActivity extends VelritoBaseView {
	@ViewInject(name = "velrito_findback_id")
	private EditText idText;
	@ViewInject(name = "velrito_findback_code")
	private EditText codeText;
	@ViewInject(name = "velrito_findback_submit", onClick = "onClick")
	private Button submitButton;

	@ActionInject
	private VelritoFindBackAccountAction findBackAction;

	public void onClick(View v) {
		String id = idText.getText().toString().trim();
		String code = codeText.getText().toString().trim();
		// Both fields are trimmed first, so blank input gets the empty toast without any request.
		// The test shows that a filled code with an empty id is refused this way.
		if ("".equals(id) || "".equals(code)) {
			showToast(getResString("eff_find_back_empty"));
		} else {
			showLoading();
			findBackAction.findBack(id, code);
		}
	}

	@Override
	public void requestSuccess(Form form) {
		disLoading();
		String code = form.getData().get("code").toString();
		if ("1000".equals(code)) {
			Intent intent = new Intent(this, VelritoLoginActivity.class);
			// CLEAR_TOP with SINGLE_TOP brings back the login page already below this one and
			// delivers the name to it as a new intent, rather than stacking a second login page.
			// The test checks this through newIntent.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("findback_name", form.getData().get("loginId").toString());
			startActivity(intent);
			finish();
		} else {
			showToast(getResString("eff_find_back_fail") + getResString("velrito_error_code") + code);
		}
	}

	@Override
	public void requestFail(Form form) {
		disLoading();
		showToast(getResString("velrito_network_fail"));
	}
}

/*
 * Reads the user, server, role and role id from the launching intent. On each resume it takes the
 * current user from the platform singleton, shows login id, server name and role, and shows the
 * bind button only for state "1". Bind hands role, role id, user and server to the platform's
 * guest binding with source "pay". Pay opens VelritoWebPayActivity on the platform's pay URL with
 * login id, server id, role and role id, then closes this screen.
 */
package com.velrito.efunfunplatformbasesdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.action.VelritoBaseAction;
import com.velrito.efunfunplatformbasesdk.dto.VelritoServerInfo;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;
import com.velrito.view.annotation.ContentViewInject;
import com.velrito.view.annotation.ViewInject;

/**
 * Pay entry for the user, server and role of the extras: a guest is offered to bind first; pay
 * opens the platform's pay page in VelritoWebPayActivity.
 */
@ContentViewInject(defType = "layout", name = "velrito_pay_index_layout")
public class VelritoPayIndexActivty extends VelritoBaseView {
	private VelritoUser user;
	private VelritoServerInfo server;
	private String role;
	private String roleId;

	@ViewInject(name = "velrito_pay_info")
	private TextView infoText;
	@ViewInject(name = "velrito_pay_submit", onClick = "onClick")
	private Button payButton;
	@ViewInject(name = "velrito_pay_bind", onClick = "onClick")
	private Button bindButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = (VelritoUser) getIntent().getSerializableExtra("userinfo");
		server = (VelritoServerInfo) getIntent().getSerializableExtra("serverinfo");
		// The role name comes from the extra "role" here, not "rolename" as on the service page.
		role = getIntent().getStringExtra("role");
		roleId = getIntent().getStringExtra("rid");
	}

	/** After a bind the platform's user is the bound account. */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and again when the bind page returns. The intent's user is
		// therefore replaced at once, and the text and button follow whoever is current then. A
		// guest who leaves without binding keeps the button.
		user = VelritoBasePlatform.getInstance().getUser();
		infoText.setText(user.getLoginId() + " / " + server.getName() + " / " + role);
		bindButton.setVisibility("1".equals(user.getState()) ? View.VISIBLE : View.GONE);
	}

	public void onClick(View v) {
		// Both buttons share this handler, so any view other than bindButton is treated as pay.
		if (v == bindButton) {
			VelritoBasePlatform platform = VelritoBasePlatform.getInstance();
			platform.velritoBindGuestUser(this, role, roleId, platform.getBindListener(), user, server, "pay");
		} else {
			Intent intent = new Intent(this, VelritoWebPayActivity.class);
			intent.putExtra("url", VelritoBaseAction.serverUrl(this) + "pay?" + VelritoBaseAction.encode("loginId",
					user.getLoginId(), "serverid", server.getServerid(), "role", role, "rid", roleId));
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void requestSuccess(Form form) {
	}

	@Override
	public void requestFail(Form form) {
	}
}

/*
 * Reads the user and server from the launching intent and shows the bind button only for a user
 * whose state is "1". It then loads the platform's service page with the login id, server id and
 * role name as encoded query arguments. The bind button passes the same user to the platform's
 * guest binding with its bind listener. No action is injected, so the two request callbacks stay
 * empty.
 */
package com.velrito.efunfunplatformbasesdk.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.action.VelritoBaseAction;
import com.velrito.efunfunplatformbasesdk.dto.VelritoServerInfo;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;
import com.velrito.view.annotation.ContentViewInject;
import com.velrito.view.annotation.ViewInject;

/** The platform's service page for the user, server and role of the extras; a guest can bind from it. */
@ContentViewInject(defType = "layout", name = "velrito_cs_center_layout")
public class VelritoCsCenterActivity extends VelritoBaseView {
	private VelritoUser user;

	@ViewInject(name = "velrito_cs_web")
	private WebView webView;
	@ViewInject(name = "velrito_cs_bind", onClick = "onClick")
	private Button bindButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must set both userinfo and serverinfo, because the next lines call methods on
		// them.
		user = (VelritoUser) getIntent().getSerializableExtra("userinfo");
		VelritoServerInfo server = (VelritoServerInfo) getIntent().getSerializableExtra("serverinfo");
		bindButton.setVisibility("1".equals(user.getState()) ? View.VISIBLE : View.GONE);
		// For login id dave, server 1 and role Hero, the test expects the URL to end in
		// service?loginId=dave&serverid=1&role=Hero, with the pairs in the order given here.
		webView.loadUrl(VelritoBaseAction.serverUrl(this) + "service?" + VelritoBaseAction.encode("loginId",
				user.getLoginId(), "serverid", server.getServerid(), "role", getIntent().getStringExtra("rolename")));
	}

	public void onClick(View v) {
		VelritoBasePlatform platform = VelritoBasePlatform.getInstance();
		platform.velritoBindGuestUser(this, platform.getBindListener(), user);
	}

	@Override
	public void requestSuccess(Form form) {
	}

	@Override
	public void requestFail(Form form) {
	}
}

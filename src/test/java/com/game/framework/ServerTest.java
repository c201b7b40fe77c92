/*
 * Tests server selection and account switching for a logged-in user. accountSwitch opens the login
 * page in switchaccount mode, and the following login shows the page again instead of reusing the
 * session. Picking a server reports 50001 and changes getServerInfo, while leaving the picker
 * without a pick reports 50002. velritoUserServiceLogin reports 50003 and caches the server's
 * version and md5, or reports 50004 when the server is under maintenance.
 */
package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.velrito.efunfunplatformbasesdk.dto.VelritoServerInfo;
import com.velrito.efunfunplatformbasesdk.ui.VelritoChangeServiceActivity;
import com.velrito.efunfunplatformbasesdk.ui.VelritoLoginActivity;

import org.json.JSONObject;
import org.junit.Test;

public class ServerTest extends SdkTestBase {

	@Test
	public void afterASwitchTheNextLoginOpensTheLoginPage() throws Exception {
		UserJingqith user = loggedIn("alice");
		user.accountSwitch();
		assertEquals("switchaccount", next(VelritoLoginActivity.class).getIntent().getStringExtra("logintype"));
		user.login();
		next(VelritoLoginActivity.class);
	}

	@Test
	public void aPickedServerBecomesCurrentAndLeavingWithoutOneFails() throws Exception {
		UserJingqith user = loggedIn("alice");
		user.velritoChangeService();
		VelritoChangeServiceActivity screen = next(VelritoChangeServiceActivity.class);
		ListView list = (ListView) screen.findViewById(id("velrito_service_list"));
		// The list fills after a request, so a click before the adapter is set would find no rows.
		waitFor(() -> list.getAdapter() != null);
		// Position 1 is expected to select server id 2.
		shadowOf(list).performItemClick(1);
		waitForAction(50001);
		assertEquals("2", new JSONObject(user.getServerInfo()).getString("serverid"));

		user.velritoChangeService();
		next(VelritoChangeServiceActivity.class).onBackPressed();
		waitForAction(50002);
	}

	@Test
	public void serverLoginFollowsTheServersStatusAndCachesIt() throws Exception {
		UserJingqith user = loggedIn("alice");
		user.velritoUserServiceLogin();
		waitForAction(50003);
		VelritoServerInfo cached = JingqithWrapper.getInstance().getPlatform().getLocalServerInfo(game);
		assertEquals("1.0.1", cached.getVers());
		assertEquals("md5-1", cached.getMd5());

		// Changing server 1's status to maintenance makes the same call report 50004.
		server.setServer("1", "Server 1", "2", "maintenance");
		user.velritoUserServiceLogin();
		waitForAction(50004);
	}
}

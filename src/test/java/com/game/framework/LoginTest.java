package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.velrito.efunfunplatformbasesdk.ui.VelritoLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class LoginTest extends SdkTestBase {

	@Test
	public void aTypedLoginEndsInActionTwoAndAStoredSessionLogsInWithoutAScreen() throws Exception {
		UserJingqith user = initUser();
		server.addAccount("alice", "secret");
		user.login();
		VelritoLoginActivity page = typeLogin("alice", "secret");
		waitForAction(2);
		assertTrue(page.isFinishing());
		assertTrue(user.isLogined());
		assertEquals("1001", user.getUserID());
		JSONObject current = new JSONObject(user.getCurrentUser());
		assertEquals("alice", current.getString("loginId"));
		assertEquals("0", current.getString("state"));
		assertEquals("1", new JSONObject(user.getServerInfo()).getString("serverid"));
		assertTrue(user.isSupportFunction("velritoChangeService"));
		assertFalse(user.isSupportFunction("logout"));

		// Clearing the list makes the second waitForAction(2) see only the reply to this login,
		// not the first one.
		actions.clear();
		user.login();
		waitForAction(2);
		// No started activity means the stored session was used without opening the login page.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("1001", user.getUserID());
	}

	@Test
	public void aSessionOrTokenThePlatformNoLongerKnowsIsRefused() throws Exception {
		UserJingqith user = loggedIn("alice");
		server.stop();
		// A fresh server on the same port has no accounts or sessions. The token request therefore
		// fails with code 5, and the next login falls back to the login page.
		server = new StandInServer(port);
		JingqithWrapper.getInstance().getAccessToken(new ILoginCallback() {
			public void onSuccessed(int code, String msg) {
			}

			public void onFailed(int code, String msg) {
				actions.add(code);
			}
		});
		waitForAction(5);

		user.login();
		next(VelritoLoginActivity.class);
	}

	@Test
	public void withoutAMachineCodeTheLoginPageOpensAgainAndNothingLogsIn() throws Exception {
		UserJingqith user = initUser();
		server.addAccount("carol", "secret");
		// Clearing ANDROID_ID, which the base class sets to machine-1, leaves no machine code. The
		// test expects a toast and the login page opened again.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		user.login();
		VelritoLoginActivity page = typeLogin("carol", "secret");
		waitFor(() -> page.isFinishing());
		assertEquals(string("velrito_get_mac_fail"), ShadowToast.getTextOfLatestToast());
		next(VelritoLoginActivity.class);
		// Runs the main looper for about one more second (50 × 20 ms), so a late action 2 would be
		// caught by the final check.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(actions.contains(2));
	}

	@Test
	public void anEmptyAccountIsRefusedOnThePage() throws Exception {
		UserJingqith user = initUser();
		user.login();
		typeLogin("", "secret");
		assertEquals(string("velrito_account_limit"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPasswordShowsTheServersError() throws Exception {
		UserJingqith user = initUser();
		server.addAccount("bob", "secret");
		user.login();
		VelritoLoginActivity page = typeLogin("bob", "wrong");
		String refused = string("velrito_login_1005");
		waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
		assertFalse(user.isLogined());
	}
}

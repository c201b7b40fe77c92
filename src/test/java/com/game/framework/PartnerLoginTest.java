/*
 * Tests the login page's other routes: registering a new account, Facebook login through the
 * stubbed LoginManager, Google login through an account chooser, and the policy link. The helpers
 * work together as follows. click opens the login page from a freshly initialised user when given
 * null and ticks the agreement box before each click. answer feeds a result back to a screen for
 * the activity it started. assertLoggedIn checks that action 2 arrives with the expected loginId.
 */
package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.velrito.efunfunplatformbasesdk.ui.VelritoFacebookLoginActivity;
import com.velrito.efunfunplatformbasesdk.ui.VelritoGoogleLoginActivity;
import com.velrito.efunfunplatformbasesdk.ui.VelritoLoginActivity;
import com.velrito.efunfunplatformbasesdk.ui.VelritoRegActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PartnerLoginTest extends SdkTestBase {
	/**
	 * Set by click when it opens the page itself; assertLoggedIn reads the current user from it,
	 * so click(null, ...) must run first in each test.
	 */
	private UserJingqith user;

	/**
	 * With null, it initialises a user, calls login() and takes the login page that opened.
	 * Otherwise it reuses the given page, so several clicks can go to one page.
	 */
	private VelritoLoginActivity click(VelritoLoginActivity page, String button) throws Exception {
		if (page == null) {
			user = initUser();
			user.login();
			page = next(VelritoLoginActivity.class);
		}
		((CheckBox) page.findViewById(id("velrito_agree"))).setChecked(true);
		page.findViewById(id(button)).performClick();
		return page;
	}

	private void answer(Activity screen, int result, Intent data) {
		// Takes the activity most recently started from the application and delivers the result to
		// screen as that activity's answer. The next started activity must therefore be the one
		// screen launched.
		shadowOf(screen).receiveResult(shadowOf(app).getNextStartedActivity(), result, data);
	}

	private void assertLoggedIn(Activity screen, String loginId) throws Exception {
		waitForAction(2);
		assertTrue(screen.isFinishing());
		assertEquals(loginId, new JSONObject(user.getCurrentUser()).getString("loginId"));
		assertTrue(user.isLogined());
	}

	private void register(Activity reg, String name, String pwd, String again) {
		((EditText) reg.findViewById(id("velrito_reg_account"))).setText(name);
		((EditText) reg.findViewById(id("velrito_reg_password"))).setText(pwd);
		((EditText) reg.findViewById(id("velrito_reg_password_again"))).setText(again);
		reg.findViewById(id("velrito_reg_submit")).performClick();
	}

	@Test
	public void aRegisteredAccountEndsInActionTwo() throws Exception {
		// Pressing register is expected to finish the login page and open the register page.
		assertTrue(click(null, "velrito_login_regist").isFinishing());
		Activity reg = next(VelritoRegActivity.class);
		register(reg, "carol", "pw", "pw");
		assertLoggedIn(reg, "carol");
	}

	@Test
	public void theRegisterPageRefusesBadFieldsAndAnExistingAccount() throws Exception {
		click(null, "velrito_login_regist");
		Activity reg = next(VelritoRegActivity.class);
		register(reg, "", "pw", "pw");
		assertEquals(string("velrito_account_limit"), ShadowToast.getTextOfLatestToast());
		register(reg, "carol", "pw", "pq");
		assertEquals(string("velrito_password_differ"), ShadowToast.getTextOfLatestToast());
		server.addAccount("dave", "x");
		register(reg, "dave", "pw", "pw");
		// The expected toast joins the failure text, the error-code label and the server's code
		// 1008 for an account that already exists.
		String refused = string("velrito_reg_fail") + string("velrito_error_code") + "1008";
		waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.isFinishing());
		// Only action 0 from init has been reported, so the failed registration sent nothing to
		// the host.
		assertEquals(1, actions.size());
	}

	@Test
	public void aFacebookLoginEndsInActionTwo() throws Exception {
		VelritoLoginActivity page = click(null, "velrito_login_fb_button");
		Activity fb = next(VelritoFacebookLoginActivity.class);
		// The stub LoginManager turns RESULT_OK with user_id 42 into a current token. The expected
		// loginId is that id prefixed with fb_.
		answer(fb, Activity.RESULT_OK, new Intent().putExtra("user_id", "42"));
		assertTrue(fb.isFinishing());
		assertLoggedIn(page, "fb_42");
	}

	@Test
	public void aCancelledFacebookLoginKeepsThePageAndACurrentTokenGoesStraightToPartnerLogin() throws Exception {
		VelritoLoginActivity page = click(null, "velrito_login_fb_button");
		Activity fb = next(VelritoFacebookLoginActivity.class);
		// The Facebook screen must have started the login with the stub's request code;
		// LoginManager.onActivityResult ignores any other code, so the result below would never
		// reach the callback.
		assertEquals(LoginManager.REQUEST_CODE, shadowOf(fb).peekNextStartedActivityForResult().requestCode);
		answer(fb, Activity.RESULT_CANCELED, null);
		assertTrue(fb.isFinishing());
		assertFalse(page.isFinishing());
		assertEquals(1, actions.size());

		// A current token with an empty user id is refused with error 1006 and leaves the page
		// open. A token with id 7 logs in directly, and no further screen starts.
		AccessToken.setCurrentAccessToken(new AccessToken(""));
		click(page, "velrito_login_fb_button");
		String refused = string("velrito_partner_1006");
		waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
		AccessToken.setCurrentAccessToken(new AccessToken("7"));
		click(page, "velrito_login_fb_button");
		assertLoggedIn(page, "fb_7");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aGoogleAccountLogsInAndACancelledChooserReopensTheLoginPage() throws Exception {
		click(null, "velrito_login_google_button");
		Activity google = next(VelritoGoogleLoginActivity.class);
		answer(google, Activity.RESULT_CANCELED, null);
		assertTrue(google.isFinishing());
		click(next(VelritoLoginActivity.class), "velrito_login_google_button");
		google = next(VelritoGoogleLoginActivity.class);
		// The chosen account name becomes loginId google_ followed by the name. Before this, a
		// cancelled chooser opened the login page again.
		answer(google, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "eve@example.com"));
		assertLoggedIn(google, "google_eve@example.com");
	}

	@Test
	public void thePolicyButtonOpensThePolicyPage() throws Exception {
		click(null, "velrito_privacy_policy");
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().toString().endsWith("/policy.html"));
	}
}

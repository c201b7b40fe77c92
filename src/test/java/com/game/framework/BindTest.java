/*
 * Robolectric tests of guest binding, the service page and the pay entry, driving the SDK's
 * activities through SdkTestBase helpers such as next, id, string and waitForAction. Each guest
 * test first logs in with the guest button and waits for action 2. It then starts binding through
 * UserJingqith and fills the bind page through the bind helper.
 */
package com.game.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.velrito.efunfunplatformbasesdk.ui.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Hashtable;

public class BindTest extends SdkTestBase {

	/**
	 * Action 2 is awaited before returning, so the caller gets a logged-in guest.
	 */
	private UserJingqith guest() throws Exception {
		UserJingqith user = initUser();
		user.login();
		guestButton(next(VelritoLoginActivity.class), true);
		waitForAction(2);
		return user;
	}

	private void bind(String name) throws Exception {
		// The bind page must be the next started activity; the given name and the fixed password
		// pw go in before submit.
		Activity page = next(VelritoBindActivity.class);
		((EditText) page.findViewById(id("velrito_bind_account"))).setText(name);
		((EditText) page.findViewById(id("velrito_bind_password"))).setText("pw");
		page.findViewById(id("velrito_bind_submit")).performClick();
	}

	@Test
	public void aBoundGuestIsTheNewAccountAndTheGuestButtonOffersIt() throws Exception {
		UserJingqith user = guest();
		assertTrue(user.isGuest());
		user.velritoBindGuestUser();
		bind("frank");
		// After binding, the test awaits action 50005; the current user's JSON then carries the
		// chosen login id.
		waitForAction(50005);
		assertFalse(user.isGuest());
		assertEquals("frank", new JSONObject(user.getCurrentUser()).getString("loginId"));

		user.accountSwitch();
		Activity page = next(VelritoLoginActivity.class);
		guestButton(page, true);
		EditText account = page.findViewById(id("velrito_login_auto_complete_text"));
		// After switching accounts, the login page's account field fills in with the bound name.
		waitFor(() -> "frank".equals(account.getText().toString()));

		user.velritoBindGuestUser();
		// A second bind attempt by a user who is no longer a guest only shows a toast and starts
		// no activity.
		waitFor(() -> string("eff_bind_player_no_guest").equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void leavingTheBindPageEndsInFail() throws Exception {
		UserJingqith user = guest();
		user.velritoBindGuestUser();
		// Backing out of the bind page leaves the user a guest; the test waits for action 50006.
		next(VelritoBindActivity.class).onBackPressed();
		waitForAction(50006);
		assertTrue(user.isGuest());
	}

	@Test
	public void theCenterOpensForUserServerAndRole() throws Exception {
		UserJingqith user = loggedIn("dave");
		user.velritoCSCenter("Hero");
		Activity center = next(VelritoCsCenterActivity.class);
		String url = shadowOf((WebView) center.findViewById(id("velrito_cs_web"))).getLastLoadedUrl();
		assertTrue(url, url.endsWith("service?loginId=dave&serverid=1&role=Hero"));
		// dave's state is not "1", so the bind button is gone.
		assertEquals(View.GONE, center.findViewById(id("velrito_cs_bind")).getVisibility());
	}

	@Test
	public void aGuestWhoBindsOnThePayEntryBecomesTheCurrentUserAndOneWhoLeavesStays() throws Exception {
		UserJingqith user = guest();
		String guest = user.getCurrentUser();
		Hashtable<String, String> product = new Hashtable<String, String>();
		// Each of the four product fields is filled with 1 before payForProduct opens the pay
		// entry.
		for (String f : new String[] {"Product_Id", "Product_Name", "Product_Price", "Product_Count"}) {
			product.put(f, "1");
		}
		new IAPOnlineJingqith(game).payForProduct(product);
		View bindButton = next(VelritoPayIndexActivty.class).findViewById(id("velrito_pay_bind"));
		bindButton.performClick();
		// The same pay entry stays in use: leaving the first bind page keeps the guest current,
		// and a second click then binds gina, which is checked through JingqithWrapper.
		next(VelritoBindActivity.class).onBackPressed();
		assertEquals(guest, user.getCurrentUser());
		bindButton.performClick();
		bind("gina");
		waitFor(() -> "gina".equals(JingqithWrapper.getInstance().getCurrentUser().getLoginId()));
	}
}

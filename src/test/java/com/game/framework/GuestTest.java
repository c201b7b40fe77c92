/*
 * Robolectric tests of guest login. They cover the recovery picture and game-name file written to
 * velrito/BHTH on external storage, reuse of one guest on the same machine, and account find-back.
 * They also cover the privacy warning and the refusal without an sd card. actions is cleared
 * before each further login, so waitForAction waits for the new one.
 */
package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.EditText;

import com.velrito.efunfunplatformbasesdk.ui.VelritoFindBackAccountActivity;
import com.velrito.efunfunplatformbasesdk.ui.VelritoLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class GuestTest extends SdkTestBase {

	@Test
	public void aGuestLoginSavesTheRecoveryPictureAndTheSameMachineGetsTheSameGuest() throws Exception {
		UserJingqith user = initUser();
		user.login();
		guestButton(next(VelritoLoginActivity.class), true);
		waitForAction(2);
		assertTrue(user.isGuest());
		File dir = new File(Environment.getExternalStorageDirectory(), "velrito/BHTH");
		File picture = new File(dir, "velrito_uid_recovery.png");
		// A written picture is over 1000 bytes, and the game file holds the game_name string.
		assertTrue(picture.length() > 1000);
		File game = new File(dir, "game_name_file.db");
		assertEquals(string("game_name"), new String(Files.readAllBytes(game.toPath()), "UTF-8"));
		String uid = user.getUserID();

		// The picture is cut to one byte. A second guest login on the same machine then gets the
		// same user id and leaves that one byte in place.
		Files.write(picture.toPath(), new byte[1]);
		actions.clear();
		user.accountSwitch();
		guestButton(next(VelritoLoginActivity.class), false);
		waitForAction(2);
		assertEquals(uid, user.getUserID());
		assertEquals(1, picture.length());

		// Once the game file names another game, the next guest login writes the picture again.
		Files.write(game.toPath(), "Other Game".getBytes());
		actions.clear();
		user.accountSwitch();
		guestButton(next(VelritoLoginActivity.class), false);
		waitForAction(2);
		assertTrue(picture.length() > 1000);
	}

	@Test
	public void findBackFillsTheLoginPageOnlyWithTheRightCode() throws Exception {
		UserJingqith user = initUser();
		user.login();
		guestButton(next(VelritoLoginActivity.class), true);
		waitForAction(2);
		String guest = new JSONObject(user.getCurrentUser()).getString("loginId");
		user.accountSwitch();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		ActivityController<VelritoLoginActivity> login = Robolectric.buildActivity(VelritoLoginActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		login.get().findViewById(id("velrito_login_forget_password")).performClick();
		VelritoFindBackAccountActivity find = next(VelritoFindBackAccountActivity.class);
		EditText code = find.findViewById(id("velrito_findback_code"));
		// Only the code is filled, so the id is empty and the page refuses without a request.
		code.setText("WRONG");
		find.findViewById(id("velrito_findback_submit")).performClick();
		assertEquals(string("eff_find_back_empty"), ShadowToast.getTextOfLatestToast());

		((EditText) find.findViewById(id("velrito_findback_id"))).setText(guest);
		find.findViewById(id("velrito_findback_submit")).performClick();
		// A wrong code with a real id reaches the server and is refused with 1009, shown after the
		// failure and error-code strings.
		String refused = string("eff_find_back_fail") + string("velrito_error_code") + "1009";
		waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));

		// server.recoveryOf gives the right code for the guest. Success finishes the page, and the
		// started intent is delivered to the existing login page as a new intent.
		code.setText(server.recoveryOf(guest));
		find.findViewById(id("velrito_findback_submit")).performClick();
		waitFor(() -> find.isFinishing());
		login.newIntent(shadowOf(app).getNextStartedActivity());
		assertEquals(guest, ((EditText) login.get().findViewById(id("velrito_login_auto_complete_text"))).getText().toString());
		// Once the name is filled in, the password field has focus.
		assertTrue(login.get().findViewById(id("velrito_login_input_password")).isFocused());
	}

	@Test
	public void aGuestNeedsThePolicyAndAnSdCard() throws Exception {
		UserJingqith user = initUser();
		user.login();
		VelritoLoginActivity page = next(VelritoLoginActivity.class);
		page.findViewById(id("velrito_login_guest_button")).performClick();
		// The first click only brings up the privacy warning dialog.
		assertEquals(string("velrito_privacy_policy_wraming"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// With external storage removed, the guest login is refused with 10002 and no user is
		// logged in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		guestButton(page, true);
		String refused = string("velrito_fail_login") + string("velrito_error_code") + "10002";
		waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(user.isLogined());
	}
}

/*
 * Checks plug-in start-up and shutdown. Creating an adapter with the game activity opens the
 * version-check screen, and its outcome reaches the host as an action code, or as pay code 5 when
 * an IAP adapter inits. PluginWrapper.onDestroy is expected to finish SDK screens that are still
 * open.
 */
package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velrito.efunfunplatformbasesdk.ui.VelritoAdAndVersionActivity;
import com.velrito.efunfunplatformbasesdk.ui.VelritoLoginActivity;

import org.junit.Test;

public class InitAndExitTest extends SdkTestBase {

	@Test
	public void initReportsZeroAndTheIapAdapterThatInitsFirstGetsFive() throws Exception {
		// The IAP adapter is created first, so the test expects its init result as pay code 5 and
		// expects the version screen to finish. The later initUser still sees action 0 as the
		// first action.
		IAPOnlineJingqith iap = new IAPOnlineJingqith(game);
		Activity check = next(VelritoAdAndVersionActivity.class);
		waitFor(() -> pays.contains(5));
		assertTrue(check.isFinishing());
		assertTrue(JingqithWrapper.getInstance().isInited());

		initUser();
		assertEquals(0, (int) actions.get(0));
	}

	@Test
	public void aRefusedVersionFailsInit() throws Exception {
		// Raising the minimum version to 2.0 is expected to refuse this build. That refusal is
		// reported as action 1 and leaves the wrapper uninitialised.
		server.setMinVersion("2.0");
		new UserJingqith(game);
		next(VelritoAdAndVersionActivity.class);
		waitForAction(1);
		assertFalse(JingqithWrapper.getInstance().isInited());
	}

	@Test
	public void theGamesOnDestroyFinishesOpenSdkScreens() throws Exception {
		UserJingqith user = initUser();
		user.login();
		Activity login = next(VelritoLoginActivity.class);
		assertFalse(login.isFinishing());
		PluginWrapper.onDestroy();
		assertTrue(login.isFinishing());
	}
}

package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.velrito.efunfunplatformbasesdk.ui.VelritoLoginActivity;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Starts the stand-in server and a game activity, and records what the plug-in reports to the host. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected StandInServer server;
	protected int port;
	protected Application app;
	protected Activity game;
	protected final List<Integer> actions = new ArrayList<Integer>();
	protected final List<Integer> pays = new ArrayList<Integer>();

	@Before
	public void startGame() throws Exception {
		app = RuntimeEnvironment.getApplication();
		port = Uri.parse(string("velrito_server_url")).getPort();
		server = new StandInServer(port);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "machine-1");
		Field platform = VelritoBasePlatform.class.getDeclaredField("mPlatform");
		platform.setAccessible(true);
		platform.set(null, null);
		VelritoBasePlatform.LOGIN_TYPE_FLAG = false;
		JingqithWrapper.release();
		AccessToken.setCurrentAccessToken(null);
		UserWrapper.setActionListener(new UserWrapper.ActionListener() {
			public void onActionResult(InterfaceUser adapter, int code, String msg) {
				actions.add(code);
			}
		});
		IAPWrapper.setPayListener(new IAPWrapper.PayListener() {
			public void onPayResult(InterfaceIAP adapter, int code, String msg) {
				pays.add(code);
			}
		});
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, while requests go on in other threads. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		fail("timed out");
	}

	protected void waitForAction(final int code) throws Exception {
		waitFor(() -> actions.contains(code));
	}

	/** The next screen started, made as Android would make it. */
	protected <T extends Activity> T next(Class<T> screen) throws Exception {
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A user adapter whose init went through the version check. */
	protected UserJingqith initUser() throws Exception {
		UserJingqith user = new UserJingqith(game);
		next(com.velrito.efunfunplatformbasesdk.ui.VelritoAdAndVersionActivity.class);
		waitForAction(0);
		return user;
	}

	/** Types an account on the login page that login() opened, agrees to the policy and logs in. */
	protected VelritoLoginActivity typeLogin(String name, String password) throws Exception {
		VelritoLoginActivity page = next(VelritoLoginActivity.class);
		((EditText) page.findViewById(id("velrito_login_auto_complete_text"))).setText(name);
		((EditText) page.findViewById(id("velrito_login_input_password"))).setText(password);
		((CheckBox) page.findViewById(id("velrito_agree"))).setChecked(true);
		page.findViewById(id("velrito_login_submit")).performClick();
		return page;
	}

	/** An initialised user adapter, logged in with a new account through the login page. */
	protected UserJingqith loggedIn(String name) throws Exception {
		UserJingqith user = initUser();
		server.addAccount(name, "secret");
		user.login();
		typeLogin(name, "secret");
		waitForAction(2);
		return user;
	}

	/** Ticks the policy box and presses the guest button; the first guest login asks to go on. */
	protected void guestButton(Activity page, boolean first) {
		((CheckBox) page.findViewById(id("velrito_agree"))).setChecked(true);
		page.findViewById(id("velrito_login_guest_button")).performClick();
		if (first) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
	}

	protected String string(String name) {
		return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
	}

	protected int id(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}
}

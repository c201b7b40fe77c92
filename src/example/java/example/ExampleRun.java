package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.game.framework.IAPOnlineJingqith;
import com.game.framework.IAPWrapper;
import com.game.framework.InterfaceIAP;
import com.game.framework.InterfaceUser;
import com.game.framework.UserJingqith;
import com.game.framework.UserWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The game's part, run with `mvn -Pexample test`: starts the stand-in server, makes the game's
 * activity, prints every action and pay result the plug-ins report, creates both adapters, opens
 * each screen they start as Android would, and calls login().
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	private Application app;

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StandInServer server = new StandInServer(Uri.parse(app.getString(app.getResources()
				.getIdentifier("velrito_server_url", "string", app.getPackageName()))).getPort());
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		UserWrapper.setActionListener(new UserWrapper.ActionListener() {
			public void onActionResult(InterfaceUser adapter, int code, String msg) {
				System.out.println("action result " + code + " (" + msg + ")");
			}
		});
		IAPWrapper.setPayListener(new IAPWrapper.PayListener() {
			public void onPayResult(InterfaceIAP adapter, int code, String msg) {
				System.out.println("pay result " + code + " (" + msg + ")");
			}
		});
		UserJingqith user = new UserJingqith(game);
		new IAPOnlineJingqith(game);
		openScreens();
		user.login();
		openScreens();
		server.stop();
	}

	/** Runs the main thread for a while and opens each screen started meanwhile. */
	private void openScreens() throws Exception {
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) {
				System.out.println("screen " + intent.getComponent().getClassName());
				Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
						intent).setup();
			}
		}
	}
}

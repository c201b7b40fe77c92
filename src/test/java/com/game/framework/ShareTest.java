package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;

import com.velrito.efunfunplatformbasesdk.ui.VelritoFacebookShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends SdkTestBase {

	@Test
	public void facebookShareSucceedsThroughTheAppAndFailsWithoutIt() throws Exception {
		UserJingqith user = initUser();
		JSONObject share = new JSONObject().put("title", "Hi").put("text", "Come play").put("url", "http://game.example/");
		user.velritoFbShare(share);
		next(VelritoFacebookShareActivity.class);
		waitForAction(50008);

		// Registering an activity of package com.facebook.katana for a text/plain ACTION_SEND
		// makes the Facebook app look installed to the share screen.
		ResolveInfo facebook = new ResolveInfo();
		facebook.activityInfo = new ActivityInfo();
		facebook.activityInfo.packageName = "com.facebook.katana";
		facebook.activityInfo.name = "Composer";
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.facebook.katana");
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, facebook);
		user.velritoFbShare(share);
		VelritoFacebookShareActivity screen = next(VelritoFacebookShareActivity.class);
		Intent sent = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The shared text joins the title, text and url with newlines.
		assertEquals("Hi\nCome play\nhttp://game.example/", sent.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(screen).receiveResult(sent, Activity.RESULT_OK, null);
		waitForAction(50007);
	}

	@Test
	public void lineShareOpensLineWithTheText() throws Exception {
		UserJingqith user = initUser();
		user.velritoLineShare("come play");
		waitForAction(50009);
		Intent line = shadowOf(app).getNextStartedActivity();
		// The space in the text is encoded as %20.
		assertEquals("line://msg/text/come%20play", line.getDataString());
	}

	@Test
	public void smsShareOpensTheComposerOnAPhoneOnly() throws Exception {
		UserJingqith user = initUser();
		user.velritoSmsShare("come play");
		waitForAction(50010);
		assertEquals(string("velrito_not_phone"), ShadowToast.getTextOfLatestToast());

		// Granting READ_PHONE_STATE and giving a device id is what makes the device count as a
		// phone here; without them the first call only shows the toast.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		user.velritoSmsShare("come play");
		// No action code is awaited here; the test polls until the composer has been started.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("come play", sms.getStringExtra("sms_body"));
	}
}

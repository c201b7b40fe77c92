/*
 * Tests payments through the IAP adapter. For a logged-in user, a pay opens a pay index page and
 * then a web pay page, whose JavaScript-facing methods report coins and send SMS. Pay codes reach
 * the pays list set up by the base class. A pay before init answers reports 1, a missing product
 * field reports 4, and no network reports 3.
 */
package com.game.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.webkit.WebView;

import com.velrito.efunfunplatformbasesdk.ui.VelritoPayIndexActivty;
import com.velrito.efunfunplatformbasesdk.ui.VelritoWebPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Hashtable;

public class PayTest extends SdkTestBase {
	/**
	 * Filled by iap(). The four Product_ fields are the ones IAPWrapper.getOrderInfo requires, so
	 * removing one makes the order info null.
	 */
	private final Hashtable<String, String> product = new Hashtable<String, String>();

	private IAPOnlineJingqith iap(String name) throws Exception {
		loggedIn(name);
		product.put("Product_Id", "p1");
		product.put("Product_Name", "Gems");
		product.put("Product_Price", "30");
		product.put("Product_Count", "1");
		product.put("Role_Name", "Hero");
		product.put("Role_Id", "r7");
		return new IAPOnlineJingqith(game);
	}

	@Test
	public void aPayEndsInZeroWhenThePageReportsCoins() throws Exception {
		IAPOnlineJingqith iap = iap("erin");
		iap.payForProduct(product);
		next(VelritoPayIndexActivty.class).findViewById(id("velrito_pay_submit")).performClick();
		VelritoWebPayActivity page = next(VelritoWebPayActivity.class);
		assertTrue(page.getIntent().getStringExtra("url").endsWith("pay?loginId=erin&serverid=1&role=Hero&rid=r7"));
		// No pay result arrives until the page calls sendCoin. After that, code 0 is reported and
		// the order id is O followed by digits.
		assertTrue(pays.isEmpty());
		page.sendCoin("100");
		assertEquals(0, (int) pays.get(0));
		assertTrue(iap.getOrderId().matches("O\\d+"));

		WebView web = (WebView) page.findViewById(id("eff_web_paypage"));
		String payUrl = shadowOf(web).getLastLoadedUrl();
		// A link to another address must not replace the pay page in the WebView; it is handed out
		// as an ACTION_VIEW intent instead.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/pay");
		assertEquals(payUrl, shadowOf(web).getLastLoadedUrl());
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

		// Robolectric has no SMS service; a fixed subscription lets divideMessage work.
		ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
		// 200 characters exceed one SMS, so a multipart send is expected. The JavaScript callback
		// paid runs with the length 200 only after every part's sent intent reports RESULT_OK.
		page.sendSms("5550100", new String(new char[200]).replace('\0', 'x'), "", "paid");
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		assertNull(sms.getLastSentTextMessageParams());
		for (PendingIntent sent : sms.getLastSentMultipartTextMessageParams().getSentIntents()) {
			assertEquals(payUrl, shadowOf(web).getLastLoadedUrl());
			sent.send(app, Activity.RESULT_OK, null);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertEquals("javascript:paid(200)", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aPayBeforeTheVersionCheckAnswersEndsInOne() throws Exception {
		// product is still empty here, but the test expects code 1 because the version check has
		// not answered yet.
		new IAPOnlineJingqith(game).payForProduct(product);
		waitFor(() -> pays.contains(1));
	}

	@Test
	public void aMissingProductFieldEndsInFourAndNoNetworkInThree() throws Exception {
		IAPOnlineJingqith iap = iap("fay");
		product.remove("Product_Count");
		iap.payForProduct(product);
		waitFor(() -> pays.contains(4));

		// A null active network is what the pay path sees as no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		iap.payForProduct(product);
		waitFor(() -> pays.contains(3));
	}
}

package com.game.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.velrito.efunfunplatformbasesdk.ui.VelritoPayIndexActivty;
import com.velrito.efunfunplatformbasesdk.ui.VelritoWebPayActivity;

import org.junit.Test;

import java.util.Hashtable;

public class PayTest extends SdkTestBase {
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
		assertTrue(pays.isEmpty());
		page.sendCoin("100");
		assertEquals(0, (int) pays.get(0));
		assertTrue(iap.getOrderId().matches("O\\d+"));
	}

	@Test
	public void aMissingProductFieldEndsInFourAndNoNetworkInThree() throws Exception {
		IAPOnlineJingqith iap = iap("fay");
		product.remove("Product_Count");
		iap.payForProduct(product);
		waitFor(() -> pays.contains(4));

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		iap.payForProduct(product);
		waitFor(() -> pays.contains(3));
	}
}

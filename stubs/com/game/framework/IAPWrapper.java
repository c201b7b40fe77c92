/*
 * Stand-in for the game plug-in framework's payment side (part of the host program): builds the
 * order info, asks the game's server for an order id and hands the plug-in's pay results to the
 * listener that the game sets.
 */
package com.game.framework;

import android.content.Context;

import com.game.Util.SdkHttpListener;

import java.util.Hashtable;

public class IAPWrapper {
	public interface PayListener {
		void onPayResult(InterfaceIAP adapter, int code, String msg);
	}

	private static final String[] PRODUCT_FIELDS = {"Product_Id", "Product_Name", "Product_Price", "Product_Count"};
	private static PayListener listener;

	public static void setPayListener(PayListener payListener) {
		listener = payListener;
	}

	public static void onPayResult(InterfaceIAP adapter, int code, String msg) {
		if (listener != null) {
			listener.onPayResult(adapter, code, msg);
		}
	}

	/** The product's fields with the user id, or null when a product field or the user is missing. */
	public static Hashtable<String, String> getOrderInfo(Hashtable<String, String> productInfo, String userId) {
		if (userId == null || "".equals(userId)) {
			return null;
		}
		Hashtable<String, String> order = new Hashtable<String, String>(productInfo);
		for (String field : PRODUCT_FIELDS) {
			if (!order.containsKey(field)) {
				return null;
			}
		}
		order.put("uid", userId);
		return order;
	}

	public static void getPayOrderId(Context context, Hashtable<String, String> orderInfo, SdkHttpListener callback) {
		UserWrapper.post(context, "game/order", orderInfo, callback);
	}
}

package com.velrito.efunfunplatformbasesdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VelritoWebPayActivity extends VelritoBaseView {

	private WebView webPayView;
	private String url = "";
	private ProgressBar webLoading;
	public String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
	public String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
	private SmsReceiver sendReceiver;
	private SmsReceiver deliverReceiver;
	private IntentFilter sendFilter;
	private IntentFilter deliverFilter;
	private String callBack;
	// Parts of the last message whose send result has not come yet.
	private int unsentParts;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier(
				"velrito_web_paypage", "layout", getPackageName()));
		url = getIntent().getStringExtra("url");
	
		webPayView = findViewById(getResources().getIdentifier(
				"eff_web_paypage", "id", getPackageName()));
		webLoading = findViewById(getResources().getIdentifier(
				"eff_web_loading", "id", getPackageName()));

		enableJavaScript();
		webPayView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webPayView.clearHistory();
		webPayView.clearFormData();
		webPayView.clearCache(true);
		webPayView.requestFocus(View.FOCUS_DOWN);
		webPayView.requestFocusFromTouch();
		webPayView.getSettings().setBuiltInZoomControls(false);
		webPayView.setWebViewClient(new PayWebViewClient());
		webPayView.setWebChromeClient(new PayWebChromeClient());
		webPayView.loadUrl(url);
		webPayView.setVerticalScrollBarEnabled(false);
		webPayView.setHorizontalScrollBarEnabled(false);
		webPayView.addJavascriptInterface(this, "closeView");
		sendReceiver = new SmsReceiver();
		deliverReceiver = new SmsReceiver();
		sendFilter = new IntentFilter(SMS_SEND_ACTIOIN);
	
		deliverFilter = new IntentFilter(SMS_DELIVERED_ACTION);
	
		registerReceiver(sendReceiver, sendFilter);
		registerReceiver(deliverReceiver, deliverFilter);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void enableJavaScript() {
		webPayView.getSettings().setJavaScriptEnabled(true);
	}

	@JavascriptInterface
	public void close() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (webPayView.canGoBack()) {
				webPayView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(sendReceiver);
		unregisterReceiver(deliverReceiver);
		webPayView.clearCache(true);
		clearCacheFolder(getCacheDir(), System.currentTimeMillis());
		CookieManager.getInstance().removeAllCookie();

	}

	protected int clearCacheFolder(File dir, long beforeTime) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, beforeTime);
					}
					if (child.lastModified() < beforeTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	@Override
	public void requestSuccess(Form form) {

	}

	@Override
	public void requestFail(Form form) {

	}

	class PayWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (newProgress == 100) {
				webLoading.setVisibility(View.GONE);
				webPayView.setVisibility(View.VISIBLE);
			}
		}

	}

	@JavascriptInterface
	public void sendCoin(String coinCount) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put(AFInAppEventParameterName.REVENUE, coinCount);
		AppsFlyerLib.getInstance().trackEvent(this, AFInAppEventType.PURCHASE,
				eventValue);
		VelritoBasePlatform.getInstance().getPayListener().onPaySuccess(Integer.parseInt(coinCount));
	}

	private boolean flag = false;
	private void send(String recipient,String message) {
		SmsManager smsManager = SmsManager.getDefault();
		Intent sendIntent = new Intent(SMS_SEND_ACTIOIN);
		Intent deliverIntent = new Intent(SMS_DELIVERED_ACTION);
		PendingIntent mSendPI = PendingIntent.getBroadcast(
				getApplicationContext(), (int) System.currentTimeMillis(),
				sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent mDeliverPI = PendingIntent.getBroadcast(
				getApplicationContext(), (int) System.currentTimeMillis(),
				deliverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (message.length() > 70) {
			// One message in several parts; the page hears once, when every part is sent.
			ArrayList<String> divideMsgList = smsManager.divideMessage(message);
			unsentParts = divideMsgList.size();
			smsManager.sendMultipartTextMessage(recipient, null, divideMsgList,
					new ArrayList<PendingIntent>(Collections.nCopies(unsentParts, mSendPI)),
					new ArrayList<PendingIntent>(Collections.nCopies(unsentParts, mDeliverPI)));
		}else{
			unsentParts = 1;
			smsManager.sendTextMessage(recipient, null,
					message, mSendPI, mDeliverPI);
		}
		flag = true;
	}
	
	@JavascriptInterface
	public void sendSms(final String recipient, final String message,String dialogMsg,final String callBack) {
		if(dialogMsg==null||dialogMsg.isEmpty()||dialogMsg.equals("")){
		
			send(recipient, message);
		
		}else{
			AlertDialog alert = new AlertDialog.Builder(this)
			.setTitle(
					getResString("eff_pay_index_title"))
			.setMessage(dialogMsg)
			.setIcon(
					getVelritoResId("eff_logo",
							"drawable"))
			.setPositiveButton(
					getResString(
							"velrito_retry"),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							send(recipient, message);
						
						}
					})
			.setNegativeButton(
					getResString(
							"velrito_canel"),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									webPayView.loadUrl("javascript:"+callBack+"(400)");
								}
							});
						
						}
					}).create();
	alert.show();
		}
		this.callBack = callBack;
		
	}

	class PayWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the pay server's pages open here, where they can call closeView; others go to the browser.
			if (Uri.parse(VelritoWebPayActivity.this.url).getHost().equals(Uri.parse(url).getHost())) {
				view.loadUrl(url);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			webLoading.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			webLoading.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			webLoading.setVisibility(View.GONE);
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
	}

	/**
	 * 当发送短信后，回调接口告知用户是否成功发送
	 */
	class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(SMS_SEND_ACTIOIN)) {
				 
					try {
						
						String call = "javascript:"+callBack;
									switch (getResultCode()) {
									case Activity.RESULT_OK:

										if (--unsentParts == 0 && flag) {
											webPayView.loadUrl(call+"(200)");
										}

										break;
									default:
										if (flag) {
											webPayView.loadUrl(call+"(300)");
											flag = false;
										}

										break;

									}
							

					
					} catch (Exception e) {
						e.getStackTrace();
					}
				

			}
		}
	}
}

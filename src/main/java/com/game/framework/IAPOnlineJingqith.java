/*
 * Runs an in-app purchase through the platform SDK shared via JingqithWrapper. The constructor
 * starts SDK init at once, and its outcome comes back later as a pay result. payForProduct then
 * checks init, network and login on the main thread, logging in first when needed. Next it asks
 * the server for an order and stores the returned order and channel product ids. Finally it opens
 * the SDK payment screen, and every outcome along this path is reported through payResult.
 */
package com.game.framework;

import android.content.Context;

import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;
import com.velrito.efunfunplatformbasesdk.listener.VelritoBindListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoPayListener;
import com.game.Util.SdkHttpListener;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPOnlineJingqith implements InterfaceIAP{
	private final static String LOG_TAG = "IAPOnlineJingqith";
	private static final int PAYRESULT_EXIT = 30001;
	
	private Context mContext = null;
	/**
	 * Points at this instance so anonymous runnables and callbacks can hand the adapter itself to
	 * the wrapper and to IAPWrapper.
	 */
	private IAPOnlineJingqith mAdapter = null;
	/**
	 * Empty until an order response with status "ok" arrives, and overwritten on each purchase, so
	 * getOrderId returns "" before the first order.
	 */
	private String mOrderId = "";
	private String mChannelProductId = "";
	
	public IAPOnlineJingqith(Context context) {
		mContext = context;
		mAdapter = this;
		
		// Init starts as soon as the adapter exists; the call returns before init finishes, and
		// the result arrives later as code 5 or 6.
		Hashtable<String, String> cpInfo = PluginHelper.getParamsInfo();
		configDeveloperInfo(cpInfo);
	}
	
	@Override
	public  String getOrderId() {
		return mOrderId;
	}

	@Override
	public String getPluginId() {
		LogD("getPluginId() invoked!");
		return JingqithWrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return JingqithWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		LogD("getSDKVersion() invoked!");
		return JingqithWrapper.getInstance().getSDKVersion();
	}

	@Override
	public void payForProduct(final Hashtable<String, String> curCPInfo) {
		LogD("payForProduct(" + curCPInfo.toString() + ")invoked!");
		Runnable runnable = new Runnable() {
			public void run() {	
				// Each check fails with its own code: 1 when init is not done, 3 when there is no
				// network.
				if (JingqithWrapper.getInstance().isInited()){
					if(PluginHelper.networkReachable(mContext)){
						if (JingqithWrapper.getInstance().isLogined()) {
							getPayOrderId(curCPInfo);
						} else {
							// Login also runs the server token exchange; only when both succeed
							// does the purchase go on with the same caller info.
							JingqithWrapper.getInstance().userLogin(new ILoginCallback() {
								@Override
								public void onSuccessed(int resultCode, String message) {
									getPayOrderId(curCPInfo);
								}

								@Override
								public void onFailed(int resultCode, String message) {
									payResult(1, "login fail,msg:" + message);
								}
							});
						}
					} else {
						payResult(3, "Network not available!");
					}
				} else {
					payResult(1, "init fail");
				}
			}
		};
		PluginWrapper.runOnMainThread(runnable);
	}

	public boolean isFunctionSupported(String functionName) {
		LogD("isFunctionSupported(" + functionName + ") invoked!");
		// getMethods also lists inherited public methods, so a name such as "toString" returns
		// true, and matching is by name only.
		Method[] methods = IAPOnlineJingqith.class.getMethods();
        int iFuncNum = 0;
        if (methods != null)
            iFuncNum = methods.length;

        for(int i = 0; i < iFuncNum; i++) {
        	if (methods[i].getName().equals(functionName))
        		return true;
        }
		return false;
	}

	@Override
	public void setDebugMode(boolean bDebug) {
		LogD("setDebugMode(" + bDebug + ") invoked! it is not used.");
	}
	
	private void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
		LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
		Runnable runnable = new Runnable() {
			public void run() {		
				// The init outcome is reported on the pay channel, with code 5 for success and 6
				// for failure.
				ILoginCallback listener = new ILoginCallback() {
					@Override
					public void onSuccessed(int resultCode, String message) {
						payResult(5, message);
					}
					@Override
					public void onFailed(int resultCode, String message) {
						payResult(6, message);
					}
				};
				// A false return is reported with code 6, the same as an asynchronous init
				// failure.
				if (!JingqithWrapper.getInstance().initSDK(mContext, cpInfo, mAdapter, listener)) {
					payResult(6, "initSDK false");
				}
			}
		};
		PluginWrapper.runOnMainThread(runnable);
	}
	

	private void getPayOrderId(final Hashtable<String, String> curCPInfo) {
		// Combines caller info with the wrapper's user ID, which is the uid from the token
		// response; a null result is reported as code 4.
		Hashtable<String, String> params = IAPWrapper.getOrderInfo(curCPInfo, JingqithWrapper.getInstance().getUserID());
		if (params != null) {
			params.put("plugin_id", getPluginId());
			LogD("orderInfo:" + params.toString());
			IAPWrapper.getPayOrderId(mContext, params, new SdkHttpListener() {
				@Override
				public void onResponse(String response) {
					LogD("getPayOrderId onResponse:" + response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						// getString throws when "status" is absent, which the catch reports as
						// code 1, the same as a status other than "ok".
						String status = jsonObject.getString("status");
						if (null != status && status.equals("ok")) {
							JSONObject dataJsonObj = jsonObject.getJSONObject("data");
							// Both ids are stored before payment opens, so getOrderId already
							// returns the current order while the SDK screen is shown.
							mOrderId = dataJsonObj.getString("order_id");
							mChannelProductId = dataJsonObj.getString("channel_product_id");
							payInSDK(curCPInfo);
						} else {
							payResult(1, "status error");
						}
					} catch (JSONException e) {
						LogE("getPayOrderId response error", e);
						payResult(1, "getPayOrderId onResponse error");
					}
				}

				@Override
				public void onError() {
					payResult(1, "getPayOrderId onError");
				}
			});
		} else {
			payResult(4, "something is null");
		}
	}

	private void payInSDK(final Hashtable<String, String> curCPInfo){
		try {
			// Keys are read as given, so a missing key passes null to the SDK payment call.
			final String roleId = curCPInfo.get("Role_Id");
			final String roleName = curCPInfo.get("Role_Name");
			
			LogD("pay params:");
			
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					JingqithWrapper.getInstance().getPlatform().velritoPay(mContext, JingqithWrapper.getInstance().getCurrentUser(), JingqithWrapper.getInstance().getCurrentServerInfo(), roleName, roleId, new VelritoBindListener(){

						// A bind during payment replaces the shared current user, so later calls
						// use the new account; leaving the bind page (null) keeps the guest.
						@Override
						public void onBindResult(VelritoUser user) {
							// 游戏需要做一次重新设置current user的操作。
							if (user != null) {
								JingqithWrapper.getInstance().setCurrentUser(user);
							}
						}
						
					}, new VelritoPayListener(){
						// Only success has a callback here, reported as code 0.
						@Override
						public void onPaySuccess(int points) {
							LogD("储值成功，点数："+points);
							payResult(0, "pay success");
						}
					});
				}
			});
		} catch (Exception e) {
			LogE("payInSDK error", e);
			payResult(1, "payInSDK error");
		}
	}
	
	protected void LogE(String msg, Exception e) {
		if (e == null)
			PluginHelper.LogE(LOG_TAG, msg);
		else
			PluginHelper.LogE(LOG_TAG, msg, e);
	}

	protected void LogD(String msg) {
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	/**
	 * All outcomes of init, login, order and payment pass through here to IAPWrapper.onPayResult
	 * with this adapter.
	 */
	public void payResult(int code, String msg) {
		LogD("payResult( " + code + ", " + msg + ") invoked!");
		IAPWrapper.onPayResult(mAdapter, code, msg);
	}
}

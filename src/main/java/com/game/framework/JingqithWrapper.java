/*
 * Holds the platform SDK state shared by the user and IAP adapters: the platform handle, current
 * user and server, uid, and the init and login flags. initSDK records the calling adapter and
 * starts a single init that runs on the main thread. mPlatform is assigned only inside that init,
 * so every later SDK call relies on init having run first. Login runs as SDK login, then a server
 * token exchange, then the caller's callback. Server, bind and customer-service actions update
 * currentUser or currentServerInfo and report to the user adapter.
 */
package com.game.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velrito.efunfunplatformbasesdk.dto.VelritoServerInfo;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;
import com.velrito.efunfunplatformbasesdk.listener.VelritoBindListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoChangeServiceListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoCheckVersionListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoLoginListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoUserServiceListener;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;
import com.game.Util.SdkHttpListener;

import java.util.Hashtable;

import org.json.JSONObject;

public class JingqithWrapper {
	private final static String LOG_TAG = "JingqithWrapper";

	private static final String CHANNEL = "jingqith";
	private static final String PLUGIN_ID = "521";
	private static final String PLUGIN_VERSION = "2.0.0_1.0.0";
	private static final String SDK_VERSION = "1.0.0";
	
	/**
	 * Created on first getInstance; after release the next call builds a fresh instance with every
	 * flag reset.
	 */
	private static JingqithWrapper mInstance = null;
	
	private VelritoBasePlatform mPlatform;
	/**
	 * Set by login, guest bind, customer-service bind and setCurrentUser; read by payment, server
	 * change and server login.
	 */
	private VelritoUser currentUser;
	private VelritoServerInfo currentServerInfo;
	
	private UserJingqith mUserAdapter = null;
	private InterfaceIAP mIAPAdapter = null;
	
	private boolean mDebug = false;
	private Context mContext = null;
	
	/**
	 * Becomes true only after the token response reports "ok"; any failure in login or the
	 * exchange sets it back to false.
	 */
	private boolean isLogined = false;
	private boolean isInited = false;
	private boolean isIniting = false;
	/**
	 * Holds the SDK login id between SDK login and the token response, then the server uid; it is
	 * "" before any login.
	 */
	private String sUid = "";


	public static JingqithWrapper getInstance() {
		if (mInstance == null) {
			mInstance = new JingqithWrapper();
		}
		return mInstance;
	}


	/**
	 * The adapter is recorded even when init is already running or done, but only the first
	 * caller's listener ever gets the init result.
	 */
	public boolean initSDK(Context context, Hashtable<String, String> cpInfo, Object adapter, final ILoginCallback listener) {
		if (adapter instanceof InterfaceUser) {
			mUserAdapter = (UserJingqith) adapter;
		} else if (adapter instanceof InterfaceIAP) {
			mIAPAdapter = (IAPOnlineJingqith) adapter;
		}
		
		if (isInited || isIniting) {
			return true;
		}
		
		// Set before the asynchronous version check so a second adapter does not start init again.
		// isInited becomes true only when the check answers 200; any other result fails init.
		isIniting = true;
		mContext = context;
		mDebug = PluginHelper.getDebugModeStatus();
		// Registered during init so that activity destroy calls velritoExit on the platform.
		setActivityCallback();
		
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				
				mPlatform = VelritoBasePlatform.getInstance();
				VelritoBasePlatform.initPlatform(mContext,null, new VelritoCheckVersionListener() {
					@Override
					public void onCheckVersionResult(int resultCode, boolean is_success) {
						LogD("result code = " + resultCode);
						isIniting = false;
						if (resultCode == 200) {
							// 初始化成功
							LogD("初始化成功");
							isInited = true;
							listener.onSuccessed(0, "init success");
						} else if (resultCode == 400) {
							LogD("版本更新,退出");
							isInited = false;
							listener.onFailed(1, "init exit");
						} else {
							LogD("版本更新异常,退出");
							isInited = false;
							listener.onFailed(1, "init exception");
						}
					}
				});
			}
		});
		
		// True on every path; success or failure is known only through the listener.
		return true;
	}
	
	
	public void userLogin(final ILoginCallback listener) {
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				mPlatform.velritoLogin(mContext, new VelritoLoginListener() {
					@Override
					public void onLoginResult(VelritoUser user, VelritoServerInfo serverInfo) {
						LogD("登陸成功.");
						// A null user fails with code 5. Otherwise the user and server are stored,
						// and the token exchange decides whether login succeeds.
						if (user == null) {
							LogD("user為空！");
							isLogined = false;
							listener.onFailed(5, "login fail");
						} else {
							LogD(serverInfo.getName());
							currentUser = user;
							currentServerInfo = serverInfo;
							sUid = user.getLoginId();
							getAccessToken(listener);
						}
					}
				});
			}
		});
	}
	
	public void getAccessToken(final ILoginCallback listener) {
		Hashtable<String, String> codeInfo = new Hashtable<String, String>();
		codeInfo.put("plugin_id", getPluginId());
		codeInfo.put("channel", CHANNEL);
		codeInfo.put("userid", sUid);
		// The login value comes from the platform's user, not from currentUser.
		codeInfo.put("value", mPlatform.getUser().getValue());
		LogD("getAccessTokenParams:" + codeInfo.toString());
		UserWrapper.getAccessToken(mContext, codeInfo, new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				LogD("getAccessToken response:" + response);
				try {
					JSONObject jsonObj = new JSONObject(response);
					String status = jsonObj.optString("status");
					// optString gives "" for a missing status, so that case takes the failure
					// branch. There a missing "data" object throws, and the catch reports it as
					// "getAccessToken error".
					if (status != null && status.equals("ok")) {
						isLogined = true;
						// Replaces the login id with the server uid, which getUserID then supplies
						// to order requests.
						sUid = jsonObj.getJSONObject("common").optString("uid");
						String ext = jsonObj.optString("ext");
						if (ext == null) {
							ext = "";
						}
						// The "ext" string becomes the success message, with code 2.
						listener.onSuccessed(2, ext);
					} else {
						isLogined = false;
						String errorCode = jsonObj.getJSONObject("data").optString("error_no");
						String error = jsonObj.getJSONObject("data").optString("error");
						listener.onFailed(5, "error_no=" + errorCode + "error=" + error);
					}
				} catch (Exception e) {
					LogE("getAccessToken response error", e);
					isLogined = false;
					listener.onFailed(5, "getAccessToken error");
				}
			}

			@Override
			public void onError() {
				isLogined = false;
				listener.onFailed(5, "getAccessToken onError");
			}
		});
	}
	
	// 切換伺服器
	public void velritoChangeService() {
		// A null server info reports failure; otherwise it becomes the current server before
		// success is reported.
		mPlatform.velritoChangeService(mContext, currentUser, new VelritoChangeServiceListener(){

			@Override
			public void changeSuccess(VelritoServerInfo serverInfo) {
				if(serverInfo == null){
					mUserAdapter.actionResult(UserJingqith.CHANGE_SERVICE_FAIL, "change service fail");
				} else {
					LogD("伺服器名稱："+serverInfo.getName());
					currentServerInfo = serverInfo;
					mUserAdapter.actionResult(UserJingqith.CHANGE_SERVICE_SUCCESS, "change service success");
				}
			}
			
		});
	}
	// 切換伺服器登入
	public void velritoUserServiceLogin() {
		// Reads the server id from currentServerInfo, so a login or server change must have set it
		// first. Result code 0 replaces the current server with the one returned.
		mPlatform.velritoUserServiceLogin(mContext, currentUser, currentServerInfo.getServerid(), new VelritoUserServiceListener() {
			@Override
			public void onUserServiceResult(int resultCode, String message, VelritoServerInfo serverInfo) {
				if(resultCode == 0){
					// 登入成功，這裡把當前使用的伺服器替換一下
					currentServerInfo = serverInfo;
					mUserAdapter.actionResult(UserJingqith.USER_SERVICE_LOGIN_SUCCESS, "user service login success");
				} else {
					LogD(message);
					mUserAdapter.actionResult(UserJingqith.USER_SERVICE_LOGIN_FAIL, "user service login fail");
				}
			}
		});
	}
	// 訪客綁定
	public void velritoBindGuestUser() {
		// The current user is passed in; a non-null result replaces it, and null reports a bind
		// failure.
		mPlatform.velritoBindGuestUser(mContext, new VelritoBindListener(){

			@Override
			public void onBindResult(VelritoUser user) {
				if(user == null){
					mUserAdapter.actionResult(UserJingqith.BIND_GUEST_USER_FAIL, "bind guest user fail");
				} else{
					LogD("new user = " + user.toString());
					currentUser = user;
					mUserAdapter.actionResult(UserJingqith.BIND_GUEST_USER_SUCCESS, "bind guest user success");
				}
				
			}
		}, currentUser);
	}
	// 打開遊戲客服中心
	public void velritoCSCenter(String roleName){
		// A bind made from the service center is reported with the same codes as a guest bind.
		mPlatform.velritoCSCenter(mContext,currentUser, currentServerInfo, roleName, new VelritoBindListener(){
			@Override
			public void onBindResult(VelritoUser user) {
				
				if(user == null){
					mUserAdapter.actionResult(UserJingqith.BIND_GUEST_USER_FAIL, "bind guest user fail");
				} else{
					LogD("new user = " + user.toString());
					currentUser = user;
					mUserAdapter.actionResult(UserJingqith.BIND_GUEST_USER_SUCCESS, "bind guest user success");
				}
			}
			
		});
	}
	// 帳號切換
	public void accountSwitch(){
		// Has no callback, and no stored user, server or flag is changed here.
		mPlatform.velritoSwitchAccount(mContext);
	}
	
	
	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}
	
	public String getSDKVersion() {
		return SDK_VERSION;
	}
	
	public String getPluginId() {
		return PLUGIN_ID;
	}
	
	public String getUserID() {
		return sUid;
	}	
	
	public boolean isLogined() {
		return isLogined;
	}
	
	public boolean isInited() {
		return isInited;
	}


	/**
	 * Of these callbacks, only onDestroy does anything.
	 */
	protected void setActivityCallback() {
		PluginWrapper.setActivityCallback(new AActivityCallback() {

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
			}

			@Override
			public void onNewIntent(Intent intent) {
			}

			@Override
			public void onRestart() {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onResume() {
			}

			@Override
			public void onPause() {
			}

			@Override
			public void onStop() {
			}

			@Override
			public void onDestroy() {
				mPlatform.velritoExit();
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
			}

			@Override
			public void onRestoreInstanceState(Bundle savedInstanceState) {
			}

			@Override
			public void onBackPressed() {
			}

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			}
		});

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


	
	public VelritoBasePlatform getPlatform() {
		return mPlatform;
	}
	



	public VelritoUser getCurrentUser() {
		return currentUser;
	}


	/**
	 * Called by the IAP adapter when an account is bound during payment.
	 */
	public void setCurrentUser(VelritoUser currentUser) {
		this.currentUser = currentUser;
	}


	public VelritoServerInfo getCurrentServerInfo() {
		return currentServerInfo;
	}


	public void setCurrentServerInfo(VelritoServerInfo currentServerInfo) {
		this.currentServerInfo = currentServerInfo;
	}	
	
	

	/**
	 * After this, the next getInstance returns an instance that is not inited, so initSDK must run
	 * again.
	 */
	public static void release() {
		mInstance = null;
	}
	
}

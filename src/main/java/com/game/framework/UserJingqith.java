/*
 * Adapts a user-account plugin interface to a login SDK reached through JingqithWrapper's
 * singleton. Construction releases the wrapper and then queues SDK initialization on the main
 * thread. Every later call either reads state straight from the wrapper or posts work to the main
 * thread. Outcomes from login, initialization and sharing are all passed through actionResult,
 * which hands this instance and a numeric code to UserWrapper. getServerInfo and getCurrentUser
 * turn the wrapper's current server and user objects into JSON strings.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Context;

import com.velrito.efunfunplatformbasesdk.dto.VelritoServerInfo;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;
import com.velrito.efunfunplatformbasesdk.listener.VelritoShareListener;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJingqith implements InterfaceUser{

	private static final String LOG_TAG = "UserJingqith";
	private Context mContext = null;
	/**
	 * Always this instance, kept as a field so the anonymous runnables and callbacks can pass the
	 * adapter to initSDK and UserWrapper.
	 */
	private UserJingqith mAdapter = null;
	
	/**
	 * Result codes for the extra actions, numbered consecutively from 50001; Line and SMS sharing
	 * have only a success code because their methods report nothing else.
	 */
	public static final int CHANGE_SERVICE_SUCCESS = 50001;
	public static final int CHANGE_SERVICE_FAIL = 50002;
	public static final int USER_SERVICE_LOGIN_SUCCESS = 50003;
	public static final int USER_SERVICE_LOGIN_FAIL = 50004;
	public static final int BIND_GUEST_USER_SUCCESS = 50005;
	public static final int BIND_GUEST_USER_FAIL = 50006;
	public static final int FB_SHARE_SUCCESS = 50007;
	public static final int FB_SHARE_FAIL = 50008;
	public static final int LINE_SHARE_SUCCESS = 50009;
	public static final int SMS_SHARE_SUCCESS = 50010;
	
	public UserJingqith(Context context){
		mContext = context;
		// Assigned before configDeveloperInfo so the queued initialization sees a non-null
		// adapter.
		mAdapter = this;
		
		// Released synchronously here, while initSDK runs later on the main thread, so the release
		// always comes before this instance's initialization.
		JingqithWrapper.release();
		
		configDeveloperInfo(PluginHelper.getParamsInfo());
	}
	
	/* (non-Javadoc)
	 * @see com.game.framework.InterfaceUser#getPluginId()
	 */
	@Override
	public String getPluginId() {
		LogD("getPluginId() invoked!");
		return JingqithWrapper.getInstance().getPluginId();
	}

	/* (non-Javadoc)
	 * @see com.game.framework.InterfaceUser#getPluginVersion()
	 */
	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return JingqithWrapper.getInstance().getPluginVersion();
	}

	/* (non-Javadoc)
	 * @see com.game.framework.InterfaceUser#getSDKVersion()
	 */
	@Override
	public String getSDKVersion() {
		LogD("getSDKVersion() invoked!");
		return JingqithWrapper.getInstance().getSDKVersion();
	}

	/* (non-Javadoc)
	 * @see com.game.framework.InterfaceUser#getUserID()
	 */
	@Override
	public String getUserID() {
		LogD("getUserID() invoked!");
		return JingqithWrapper.getInstance().getUserID();
	}

	/* (non-Javadoc)
	 * @see com.game.framework.InterfaceUser#isLogined()
	 */
	@Override
	public boolean isLogined() {
		LogD("isLogined() invoked!");
		return JingqithWrapper.getInstance().isLogined();
	}

	/* (non-Javadoc)
	 * @see com.game.framework.InterfaceUser#isSupportFunction(java.lang.String)
	 */
	@Override
	public boolean isSupportFunction(String functionName) {
		LogD(String.format("isSupportFunction(%s) invoked!", functionName));
		// supported when this class exposes a public method of that name
		Method[] methods = UserJingqith.class.getMethods();
		boolean bSupportFunction = false;
		for(int i=0; i<methods.length; i++)
		{
			if(methods[i].getName().equals(functionName)) {
				bSupportFunction = true;
				break;
			}
		}
		return bSupportFunction;
	}

	/* (non-Javadoc)
	 * @see com.game.framework.InterfaceUser#login()
	 */
	@Override
	public void login() {
		LogD("login() invoked!");
		JingqithWrapper.getInstance().userLogin(new ILoginCallback() {
			@Override
			public void onSuccessed(int code, String msg) {
				// Both outcomes forward the SDK's own code unchanged, so listeners tell success
				// from failure by the code value alone.
				actionResult(code, msg);
			}
			
			@Override
			public void onFailed(int code, String msg) {
				actionResult(code, msg);
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.game.framework.InterfaceUser#setDebugMode(boolean)
	 */
	@Override
	public void setDebugMode(boolean bDebug) {
		LogD(String.format("setDebugMode(%s) invoked! it is not used.", bDebug));
	}

	/**
	 * Config developer information on the main thread.
	 * @param cpInfo Developer information, it value depends on plugin.
	 */
	private void configDeveloperInfo(final Hashtable<String, String> cpInfo){
		LogD("configDeveloperInfo("+cpInfo.toString()+")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Unlike login, initialization collapses outcomes to 0 on success and 1 on
				// failure, discarding the SDK's code.
				ILoginCallback listener = new ILoginCallback() {
					
					@Override
					public void onSuccessed(int code, String msg) {
						actionResult(0, msg);
					}
					
					@Override
					public void onFailed(int code, String msg) {
						actionResult(1, msg);
					}
				};
				// A false return means initialization did not start, and it is reported with the
				// same failure code 1 as the callback path.
				if(!JingqithWrapper.getInstance().initSDK(mContext, cpInfo, mAdapter, listener)) {
					actionResult(1, "initSDK false");
				}
			}
		});
	}

	public void actionResult(int nCode, String msg) {
		LogD("actionResult( "+ nCode +", " + msg + ") invoked!");
		UserWrapper.onActionResult(mAdapter, nCode, msg);
	}
	
	protected void LogE(String msg, Exception e){
		// Picks the two-argument log call when no exception is given.
		if(e == null){
			PluginHelper.LogE(LOG_TAG, msg);
		}
		else{
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}
	
	protected void LogD(String msg){
		// Logging failures are caught and sent to LogE, so a debug message does not throw to the
		// caller.
		try{
			PluginHelper.LogD(LOG_TAG, msg);
		}
		catch(Exception e){
			LogE("LogD error", e);
		}
	}
	
	public void accountSwitch(){
		LogD("accountSwitch() invoked!");
		// Like the other methods that post to the main thread, this returns before the wrapper
		// call runs.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
            public void run() {
				JingqithWrapper.getInstance().accountSwitch();
			}
		});
	}
	
	public void velritoChangeService(){
		LogD("velritoChangeService()invoked");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
            public void run() {
				JingqithWrapper.getInstance().velritoChangeService();
			}
		});
	}
	
	public void velritoUserServiceLogin(){
		LogD("velritoUserServiceLogin()invoked");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
            public void run() {
				JingqithWrapper.getInstance().velritoUserServiceLogin();
			}
		});
	}
	
	public boolean isGuest(){
		LogD("isGuest()invoked");
		// True only for the state string "1"; because the literal is on the left, a null state
		// gives false.
		return "1".equals(JingqithWrapper.getInstance().getPlatform().getUser().getState());
	}
	
	public void velritoBindGuestUser(){
		LogD("velritoBindGuestUser()invoked");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
            public void run() {
				JingqithWrapper.getInstance().velritoBindGuestUser();
			}
		});
	}
	
	public void velritoCSCenter(final String roleName){
		LogD("velritoBindGuestUser()invoked");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
            public void run() {
				JingqithWrapper.getInstance().velritoCSCenter(roleName);
			}
		});
	}
	
	public void velritoFbShare(final JSONObject jsonExData){
		LogD("velritoFbShare("+jsonExData+")invoked");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
            public void run() {
				// optString yields an empty string for absent keys, so missing fields reach the
				// share call as "" rather than null.
				String title = jsonExData.optString("title");
				String subTitle = jsonExData.optString("subTitle","");
				String text = jsonExData.optString("text");
				String url = jsonExData.optString("url");
				String imageUrl = jsonExData.optString("imageUrl");
				
				// The cast requires the constructor's context to be an Activity; otherwise it
				// throws on the main thread.
				JingqithWrapper.getInstance().getPlatform().velritoFbShare((Activity) mContext, title, subTitle, text, url, imageUrl, new VelritoShareListener() {
					@Override
					public void onShareResult(boolean isSuccess) {
						LogD("success flag:"+isSuccess);
						// The boolean from the listener is mapped to FB_SHARE_SUCCESS or
						// FB_SHARE_FAIL before reaching UserWrapper.
						if(isSuccess){
							actionResult(FB_SHARE_SUCCESS, "fb share success");
						}else{
							actionResult(FB_SHARE_FAIL, "fb share fail");
						}
					}
				});
			}
		});
	}
	
	public void velritoLineShare(final String text){
		LogD("velritoFbShare("+text+")invoked");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
            public void run() {
				JingqithWrapper.getInstance().getPlatform().velritoLineShare(mContext, text);
				// Success is reported as soon as the share call returns; no result from the
				// platform is consulted.
				actionResult(LINE_SHARE_SUCCESS, "line share success");
			}
		});
	}
	
	public void velritoSmsShare(final String text){
		LogD("velritoFbShare("+text+")invoked");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
            public void run() {
				JingqithWrapper.getInstance().getPlatform().velritoSmsShare(mContext, text);
				// Same pattern as Line sharing: SMS_SHARE_SUCCESS follows the call directly.
				actionResult(SMS_SHARE_SUCCESS, "sms share success");
			}
		});
	}
	
	public String getServerInfo(){
		LogD("getServerInfo()invoked");
		JSONObject serverJson = new JSONObject();
		VelritoServerInfo currentServerInfo = JingqithWrapper.getInstance().getCurrentServerInfo();
		try {
			// Keys are copied in a fixed order. If put throws, the JSON built so far is still
			// returned. A null getter result leaves its key out, since put removes a mapping for
			// null.
			serverJson.put("serverid", currentServerInfo.getServerid());
			serverJson.put("name", currentServerInfo.getName());
			serverJson.put("address", currentServerInfo.getAddress());
			serverJson.put("port", currentServerInfo.getPort());
			serverJson.put("game", currentServerInfo.getGame());
			serverJson.put("type", currentServerInfo.getType());
			serverJson.put("iswalled", currentServerInfo.getIswalled());
			serverJson.put("vers", currentServerInfo.getVers());
			serverJson.put("md5", currentServerInfo.getMd5());
			serverJson.put("status", currentServerInfo.getStatus());
			serverJson.put("info", currentServerInfo.getInfo());
		} catch (JSONException e) {
			LogE("get server info exception", e);
		}
		return serverJson.toString();
	}
	
	public String getCurrentUser(){
		LogD("getCurrentUser()invoked");
		JSONObject userJson = new JSONObject();
		VelritoUser currentUser = JingqithWrapper.getInstance().getCurrentUser();
		try {
			// Same pattern as getServerInfo: five fields, and partial JSON if an exception
			// interrupts the copying.
			userJson.put("loginId", currentUser.getLoginId());
			userJson.put("userType", currentUser.getUserType());
			userJson.put("value", currentUser.getValue());
			userJson.put("sessionid", currentUser.getSessionid());
			userJson.put("state", currentUser.getState());
		} catch (JSONException e) {
			LogE("get current user exception", e);
		}
		return userJson.toString();
	}
}

/*
 * Singleton that fronts the SDK for the game. It opens the SDK screens for login, binding,
 * payment, customer service, server change and sharing, and keeps the listeners passed in as
 * fields for those screens and for update to call. It stores login, bind and chosen-server data in
 * the "velrito" shared preferences. Login is a chain of requests whose replies all arrive in
 * update: a session check or count reply, then a server lookup that ends in the login listener.
 * The steps share user, curentContext, currentLoginType and LOGIN_TYPE_FLAG, and initPlatform must
 * run first because it sets mContext.
 */
package com.velrito.efunfunplatformbasesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.action.VelritoBackgroundCountAction;
import com.velrito.efunfunplatformbasesdk.action.VelritoCheckSessionAction;
import com.velrito.efunfunplatformbasesdk.action.VelritoUserServerAction;
import com.velrito.efunfunplatformbasesdk.dto.VelritoCSUser;
import com.velrito.efunfunplatformbasesdk.dto.VelritoServerInfo;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUserService;
import com.velrito.efunfunplatformbasesdk.listener.VelritoBindListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoChangeServiceListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoCheckVersionListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoFBLoginListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoLoginListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoPageCloseListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoPayListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoShareListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoUserServiceListener;
import com.velrito.efunfunplatformbasesdk.ui.VelritoAdAndVersionActivity;
import com.velrito.efunfunplatformbasesdk.ui.VelritoBindActivity;
import com.velrito.efunfunplatformbasesdk.ui.VelritoChangeServiceActivity;
import com.velrito.efunfunplatformbasesdk.ui.VelritoCsCenterActivity;
import com.velrito.efunfunplatformbasesdk.ui.VelritoFacebookLoginActivity;
import com.velrito.efunfunplatformbasesdk.ui.VelritoFacebookShareActivity;
import com.velrito.efunfunplatformbasesdk.ui.VelritoLoginActivity;
import com.velrito.efunfunplatformbasesdk.ui.VelritoPayIndexActivty;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 抽象SDK中所有功能
 * 
 */
public class VelritoBasePlatform implements Observer {

	/**
	 * Set true only by velritoLogin while a stored session is being checked, and reset by
	 * go2LogingPage. While it is true, the reply handlers in update leave the caller's screen open
	 * instead of finishing it.
	 */
	public static boolean LOGIN_TYPE_FLAG = false;
	/**
	 * Taken from the "key" entry of a successful type 9 reply and read back through getKey.
	 */
	private String key;
	/**
	 * In-memory copy of the login flag, refreshed by getLoginState and set to true by the reload
	 * path of saveLoginInfo.
	 */
	private boolean islogin;
	private boolean isBind;
	/**
	 * Current user, read by every reply handler in update. It is replaced by setUser, by
	 * velritoLogin from preferences, and by saveUserInfo only after a successful commit.
	 */
	private VelritoUser user;
	/**
	 * Set only by initPlatform. The type 9 handler and the analytics event in saveLoginInfo use
	 * it.
	 */
	private Context mContext;
	/**
	 * Screen that started the current request, set by saveLoginInfo and velritoUserServiceLogin.
	 * The type 14, 24 and 25 handlers show messages in it and may finish it.
	 */
	private Context curentContext;
	private VelritoLoginListener loginListener;
	private VelritoBindListener bindListener;
	private VelritoCSUser csuser;
	/**
	 * Login type sent back to the login page after some failures; it starts as "normallogin" and
	 * is replaced by saveLoginInfo.
	 */
	private String currentLoginType;
	private VelritoPayListener payListener;
	private VelritoCheckVersionListener versionListener;
	private VelritoChangeServiceListener serviceListener;
	private VelritoFBLoginListener fbLoginListener;
	private VelritoUserServiceListener userServiceListener;
	private VelritoPageCloseListener pageCloseListener;
	private VelritoShareListener shareListener;
	/**
	 * One Toast is reused so that a new message replaces the one on screen instead of queuing
	 * behind it.
	 */
	private Toast toast;
	private static final String TAG = "VelritoBasePlatform";
	/**
	 * The single instance, created by getInstance; update and velritoLogin use it in place of
	 * this.
	 */
	private static VelritoBasePlatform mPlatform;
	/**
	 * Name of the preference file; the other methods pass the same literal "velrito", so all keys
	 * below live in one file.
	 */
	private final String VELRITO = "velrito";
	private final String IS_LOGINED = "isLogined";
	private final String IS_BIND = "isBind";
	private final String BIND_ACCOUNT = "bindAccountName";
	private final String LOGIN_ID = "loginId";
	private final String LOGIN_STATE = "loginState";
	private final String LOGIN_TYPE = "loginType";
	private final String LOGIN_VALUE = "loginValue";
	private final String LOGIN_SESSIONID = "sessionid";
	// 缓存选择服的信息
	private final String SERVER_ID = "SERVER_ID";
	private final String SERVER_NAME = "SERVER_NAME";
	private final String SERVER_ADDRESS = "SERVER_ADDRESS";
	private final String SERVER_TYPE = "SERVER_TYPE";
	private final String SERVER_PORT = "SERVER_PORT";
	private final String SERVER_IS_WALLED = "SERVER_IS_WALLED";
	private final String SERVER_VERS = "SERVER_VERS";
	private final String SERVER_MD5 = "SERVER_MD5";
	private final String SERVER_STATUS = "SERVER_STATUS";
	private final String SERVER_INFO = "SERVER_INFO";
	private final String SERVER_GAME = "SERVER_GAME";

	/**
	 * Activities registered through addActivity so that velritoExit can finish them all at once.
	 */
	private List<Activity> mList;

	/**
	 * Per-user server store with two layers: one read with a context, and one checked with
	 * fileIsExist and read by getUserServerByFile.
	 */
	VelritoUserServiceHelp serviceHelp;

	/**
	 * Private, so getInstance is the only way to create the object.
	 */
	private VelritoBasePlatform() {
		mList = new LinkedList<Activity>();
		currentLoginType = "normallogin";
		serviceHelp = new VelritoUserServiceHelp();
	}

	/**
	 * Observabler为被观察者，Observer为观察者，SDK中的功能请求返回时会调用到这个方法 Observer可以
	 * 为多个被观察者 需要在处理Observer的时候判断观察者来源
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Every observed action must pass a Form; its request type tells which request the reply
		// belongs to.
		Form form = (Form) data;
		// On code 1000 the key and the "ck" value are stored and the user goes back through
		// saveLoginInfo with isReload false. Code 404 shows the network message and reopens login
		// with the stored type; any other code reopens it with "normallogin".
		if (form.getRequestType() == 9) {
			Map<String, Object> map = form.getData();
			String code = map.get("code").toString();
			if ("1000".equals(code)) {
				mPlatform.setKey(map.get("key").toString());
				user.setValue(map.get("ck").toString());
				mPlatform.saveLoginInfo(mContext, user, false,
						"normallogin");

			} else if ("404".equals(code)) {
				showToast(mContext, mContext.getString(mContext.getResources()
						.getIdentifier("velrito_network_fail", "string",
								mContext.getPackageName())));
				go2LogingPage(mContext, currentLoginType);

			} else {
				go2LogingPage(mContext, "normallogin");
			}
		} else if (form.getRequestType() == 14) {
			// Code 1000 persists the user, sets the stored login flag and looks up the user's
			// server. Any other code reopens the login page.
			String code = form.getData().get("code").toString();
			if ("1000".equals(code)) {
				saveUserInfo(curentContext, user);
				setLoginState(curentContext, true);
				getUserService(curentContext, user.getLoginId());
			} else {
				if ("404".equals(code)) {
					showToast(curentContext, curentContext.getString(curentContext.getResources()
							.getIdentifier("velrito_network_fail", "string",
									curentContext.getPackageName())));
					go2LogingPage(curentContext, currentLoginType);
				} else {
					go2LogingPage(curentContext, currentLoginType);
				}
				// go2LogingPage has just cleared LOGIN_TYPE_FLAG, so on this path the test always
				// passes and curentContext is finished if it is an activity.
				if(!LOGIN_TYPE_FLAG){
					finishActivity(curentContext);
				}
				
			}
		} else if (form.getRequestType() == 25) {
			Map<String, Object> map = form.getData();
			String code = map.get("code").toString();
			// Code 9001 tags the returned server with the user's id, saves it in both store layers
			// and hands it to the login listener.
			if ("9001".equals(code)) {
				VelritoUserService userService = (VelritoUserService) map
						.get("userService");
				userService.setUserId(user.getLoginId());
				serviceHelp.saveUserServer(curentContext, userService);
				try {
					serviceHelp.saveUserServer(userService);
					mPlatform.getLoginListener().onLoginResult(user,
							userService.getServerInfo());
					if(!LOGIN_TYPE_FLAG){
						finishActivity(curentContext);
					}
					// Returning here keeps the listener from being called a second time by the
					// null result below.
					return;
				} catch (IOException e) {
					// If the file save fails, control falls through to the null result.
					e.printStackTrace();
				}
			} 
				// Any code other than 9001 also ends the login, but with no server.
				mPlatform.getLoginListener().onLoginResult(user,null);
				if(!LOGIN_TYPE_FLAG){
					finishActivity(curentContext);
				}
			
		} else if (form.getRequestType() == 24) {
			Map<String, Object> map = form.getData();
			String code = map.get("code").toString();
			// The listener gets the server status parsed as an int, the "noticeAlt" text and the
			// server, and only then is the server saved. So a listener that calls
			// getLocalServerInfo still sees the previous server.
			if ("9001".equals(code)) {
				VelritoServerInfo serverInfo = (VelritoServerInfo) map
						.get("serverinfo");
				getUserServiceListener().onUserServiceResult(
						Integer.valueOf(serverInfo.getStatus()),
						map.get("noticeAlt").toString(), serverInfo);
				saveServerInfo(curentContext, serverInfo);
			} else if ("404".equals(code)) {
				// Network failure is reported as status -1 with no server.
				getUserServiceListener().onUserServiceResult(
						-1,
						curentContext.getString(curentContext.getResources()
								.getIdentifier("velrito_network_fail",
										"string",
										curentContext.getPackageName())), null);
			} else {
				// Other codes give -1 and a message made of the server-fail text, the error-code
				// label and the code itself; code "500", for example, ends the message with "500".
				getUserServiceListener().onUserServiceResult(
						-1,
						curentContext.getString(curentContext.getResources()
								.getIdentifier("velrito_server_fail",
										"string",
										curentContext.getPackageName()))
								+ curentContext.getString(curentContext
										.getResources().getIdentifier(
												"velrito_error_code", "string",
												curentContext.getPackageName()))
								+ code, null);
			}
		}
	}

	/**
	 * Looks for the user's server in three steps: the context store, then the file store, then a
	 * server request. A hit in the context store is copied to the file when no file exists; a hit
	 * in the file is copied back to the context store. On a double miss the request's reply comes
	 * back to update as type 25. Exceptions are printed and swallowed, and the listener is not
	 * called.
	 */
	private void getUserService(Context context, String userId) {
		try {
			VelritoUserService userService = serviceHelp.getUserServer(context,
					userId);

			if (userService != null) {
				mPlatform.getLoginListener().onLoginResult(user,
						userService.getServerInfo());
				if(!serviceHelp.fileIsExist(userId)){
					serviceHelp.saveUserServer(userService);
				}
				if(!LOGIN_TYPE_FLAG){
					finishActivity(context);
				}
			} else {
				userService = serviceHelp.getUserServerByFile(userId);
				if (userService != null) {
					serviceHelp.saveUserServer(context, userService);
					mPlatform.getLoginListener().onLoginResult(user,
							userService.getServerInfo());
					if(!LOGIN_TYPE_FLAG){
						finishActivity(context);
					}
					
				} else {
					VelritoUserServerAction userAction = new VelritoUserServerAction(context);
					userAction.addObserver(this);
					userAction.getServerByNewUser(userId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the single instance on the first call and returns the same one after that.
	 */
	public static VelritoBasePlatform getInstance() {
		if (mPlatform == null) {
			mPlatform = new VelritoBasePlatform();
		}
		return mPlatform;
	}

	/**
	 * 登入接口
	 * 
	 * @param context
	 * @param loginListener
	 */
	public void velritoLogin(Context context, VelritoLoginListener loginListener) {
		setLoginListener(loginListener);
		// 获取登录状体
		if (getLoginState(context)) {
			// Even with a stored login, having no network skips the session check and opens the
			// login page.
			if (!VelritoSDKUtil.checkNetworkState(context)) {
				showToast(context, context.getString(context.getResources()
						.getIdentifier("velrito_no_network", "string",
								context.getPackageName())));
				go2LogingPage(context, "normallogin");
			} else {
				// The user is rebuilt from preferences, and the flag is raised before the check so
				// that the reply handlers leave the caller's screen open.
				user = getUserInfo(context);
				LOGIN_TYPE_FLAG = true;
				// 如果存在session则去执行验证session
				VelritoCheckSessionAction action = new VelritoCheckSessionAction(
						context);
				action.addObserver(mPlatform);
				action.checkSession(user);
			}

		} else {
			// With no stored login flag the user goes straight to the login page.
			go2LogingPage(context, "normallogin");
		}

	}

	/**
	 * 登录接口 直接登入游戏
	 * 
	 * @param context
	 * @param user
	 * @param serverId
	 * @param userServiceListener
	 */
	public void velritoUserServiceLogin(final Context context,
			final VelritoUser user, final String serverId,
			final VelritoUserServiceListener userServiceListener) {
		// The work is posted to the main thread, so this method returns before the request starts
		// and the listener is always called later.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			public void run() {
				setUserServiceListener(userServiceListener);
				// Set here because the type 24 reply handler reads strings from this context.
				curentContext = context;
				if (user != null && serverId != null
						&& !serverId.trim().equals("")) {
					VelritoUserServerAction userAction = new VelritoUserServerAction(context);
					userAction.addObserver(VelritoBasePlatform.this);
					userAction.getServer(user.getLoginId(), serverId);
				} else {
					// A null user or a blank server id only shows a message; the listener is never
					// called.
					showToast(context, context.getString(context.getResources()
							.getIdentifier("velrito_parameter_no_null",
									"string", context.getPackageName())));
				}
			}
		});
	}

	/**
	 * 访客绑定账号接口
	 * 
	 * @param context
	 * @param bindListener
	 * @param user
	 */
	public void velritoBindGuestUser(Context context,
			VelritoBindListener bindListener, VelritoUser user) {
		setBindListener(bindListener);

		// Only a user whose state is "1" may bind; any other state, or a null user, shows a
		// message and the screen is not opened.
		if (user != null && "1".equals(user.getState())) {
			Intent intent = new Intent(context, VelritoBindActivity.class);
			intent.putExtra("userinfo", user);
			context.startActivity(intent);
		} else {
			showToast(context, context.getString(context.getResources()
					.getIdentifier("eff_bind_player_no_guest", "string",
							context.getPackageName())));
		}
	}

	/**
	 * 访客绑定账号接口
	 * 
	 * @param context
	 * @param rolename
	 * @param roleid
	 * @param bindListener
	 * @param user
	 * @param serverInfo
	 * @param bindType
	 */
	public void velritoBindGuestUser(Context context, String rolename,
			String roleid, VelritoBindListener bindListener,
			VelritoUser user, VelritoServerInfo serverInfo, String bindType) {
		// Same as the overload above, but it also passes the server, bind type, role name and role
		// id to the bind screen.
		setBindListener(bindListener);

		if (user != null && "1".equals(user.getState())) {
			Intent intent = new Intent(context, VelritoBindActivity.class);
			intent.putExtra("userinfo", user);
			intent.putExtra("serverinfo", serverInfo);
			intent.putExtra("bindtype", bindType);
			intent.putExtra("role", rolename);
			intent.putExtra("rid", roleid);
			context.startActivity(intent);
		} else {
			showToast(context, context.getString(context.getResources()
					.getIdentifier("eff_bind_player_no_guest", "string",
							context.getPackageName())));
		}
	}

	/**
	 * 客服中心接口
	 * 
	 * @param context
	 * @param userinfo
	 * @param serverinfo
	 * @param rolename
	 * @param serverlistener
	 */
	public void velritoCSCenter(Context context, VelritoUser userinfo,
			VelritoServerInfo serverinfo, String rolename,
			VelritoBindListener serverlistener) {
		// The listener is stored in the same field that the bind and pay calls use, so the most
		// recent of those calls decides which listener the screens read.
		setBindListener(serverlistener);
		Intent intent = new Intent(context, VelritoCsCenterActivity.class);
		intent.putExtra("userinfo", userinfo);
		intent.putExtra("serverinfo", serverinfo);
		intent.putExtra("rolename", rolename);
		context.startActivity(intent);
	}

	/**
	 * 初始化 判断是否有版本更新
	 * 
	 * @param context
	 * @param permissions
	 *            应用启动时候需要申请的权限
	 * @param listener
	 *            版本更新的回调函数
	 */
	public static void initPlatform(Context context,
			ArrayList<String> permissions, VelritoCheckVersionListener listener) {
		// Sets the shared context and the version listener, turns development logging off, then
		// opens the ad and version screen with the permissions to request.
		mPlatform = getInstance();
		mPlatform.mContext = context;
		VelritoLog.setInDevelope(false);
		mPlatform.setVersionListener(listener);
		Intent intent = new Intent(context, VelritoAdAndVersionActivity.class);
		intent.putStringArrayListExtra("permissions", permissions);
		context.startActivity(intent);

	}

	/**
	 * 跳转支付页面，发起支付
	 * 
	 * @param context
	 * @param user
	 * @param serverInfo
	 * @param roleName
	 * @param roleId
	 * @param bindListener
	 * @param payListener
	 */
	public void velritoPay(Context context, VelritoUser user,
			VelritoServerInfo serverInfo, String roleName, String roleId,
			VelritoBindListener bindListener, VelritoPayListener payListener) {
		// Both listeners are stored before the pay screen starts so that the screen can read them.
		setBindListener(bindListener);
		setPayListener(payListener);
		Intent intent = new Intent(context, VelritoPayIndexActivty.class);
		intent.putExtra("userinfo", user);
		intent.putExtra("serverinfo", serverInfo);
		intent.putExtra("role", roleName);
		intent.putExtra("rid", roleId);
		context.startActivity(intent);
	}

	/**
	 * 切换帐号的接口
	 * 
	 * @param context
	 */
	public void velritoSwitchAccount(Context context) {
		// The stored login flag is cleared first so that the next velritoLogin goes to the login
		// page instead of checking a session.
		setLoginState(context, false);
		// Logs out of the Facebook SDK too, so that isFbLogined returns false afterwards.
		velritoClearFacebookSession();
		// The login page receives "switchaccount" as its login type.
		go2LogingPage(context, "switchaccount");
	}

	/**
	 * 清除当前页面的FB的session
	 */
	public void velritoClearFacebookSession() {
		// LoginManager.logOut clears the SDK's current access token.
		LoginManager.getInstance().logOut();
	}

	/**
	 * 短信分享接口 手机支持时发送短信
	 * 
	 * @param context
	 * @param msg
	 */
	public void velritoSmsShare(Context context, String msg) {
		// The device id serves as a test for phone support: a null or blank value shows a message
		// and nothing is sent.
		String num = VelritoSDKUtil.getIMEI(context);
		if (num == null || "".equals(num.trim())) {
			showToast(context, context.getString(context.getResources()
					.getIdentifier("velrito_not_phone", "string",
							context.getPackageName())));
		} else {
			VelritoSDKUtil.sendMsg(context, msg);
		}

	}

	/**
	 * 分享接口 分享到Line程序
	 * 
	 * @param context
	 */
	public void velritoLineShare(Context context, String username) {
		VelritoSDKUtil.shareLine(context, username);
	}

	/**
	 * 分享资源到facebook
	 * 
	 * @param context
	 */
	public void velritoFbShare(Context context, String name, String caption, String description, String link, String
			picture, VelritoShareListener shareListener) {
		// Stored so that the share screen can report its result through getShareListener.
		this.shareListener = shareListener;
		Intent intent = new Intent(context, VelritoFacebookShareActivity.class);
		intent.putExtra("title", name);
		intent.putExtra("caption", caption);
		intent.putExtra("description", description);
		intent.putExtra("link", link);
		intent.putExtra("picture", picture);
		context.startActivity(intent);
	}

	/**
	 * 添加activity 方便后期直接关闭
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// Activities stay referenced here until velritoExit clears the list.
		mList.add(activity);
	}

	/**
	 * 释放资源，结束所有的activity 清除活动缓存
	 */
	public void velritoExit() {
		// Null entries are skipped. If finish throws, the exception is printed and the list is not
		// cleared.
		try {
			for (Activity activity : mList) {
				if (null != activity) {
					activity.finish();
				}
			}
			mList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存登录成功的信息 保存失败时提示用户
	 * 
	 * @param context
	 * @param user
	 */
	private synchronized void saveUserInfo(Context context, VelritoUser user) {
		// Writes the id, state, type and session id, but not the login flag. The field user is
		// replaced only when the commit succeeds; otherwise a message is shown.
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"velrito", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(LOGIN_ID, user.getLoginId());
		editor.putString(LOGIN_STATE, user.getState());
		editor.putString(LOGIN_TYPE, user.getUserType());
		editor.putString(LOGIN_SESSIONID, user.getSessionid());
		// 保存
		if (editor.commit()) {
			this.user = user;
		} else {
			showToast(context, "保存用戶信息失敗！");
		}

	}

	/**
	 * 调用保存登录信息的接口
	 * 
	 * @param context
	 * @param user
	 */
	public void saveLoginInfo(Context context, VelritoUser user,
			boolean isReload, String loginType) {
		// User, context and login type are set before branching because the count reply handled in
		// update reads all three.
		setUser(user);
		curentContext = context;
		currentLoginType = loginType;
		// With false, a machine code is read and a count request is started; without a code the
		// login page opens again and nothing is counted. With true, the user is persisted at once.
		// This path sets only the in-memory login flag, not IS_LOGINED in preferences.
		if (!isReload) {
			String code = VelritoSDKUtil.getMachineCode(context);
			if (null == code || "".equals(code)) {
				showToast(context, context.getString(context.getResources()
						.getIdentifier("velrito_get_mac_fail", "string",
								context.getPackageName())));
				go2LogingPage(context, loginType);
				// When the caller is an activity it is closed after the login page opens, and the
				// analytics event below is skipped.
				if(context instanceof Activity){
					((Activity) context).finish();
				}
				return;
			}

			VelritoBackgroundCountAction countAction = new VelritoBackgroundCountAction(context);
			countAction.addObserver(this);
			countAction.startCount(user, code);
		} else {
			islogin = true;
			saveUserInfo(context, user);
			
		}
		// Sent on both branches, using mContext, so initPlatform must have run.
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_content_type", "gd");
		AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", eventValue);
		
	}

	/**
	 * 接口 用于获取用户登录信息
	 * 
	 * @param context
	 * @return
	 */
	private VelritoUser getUserInfo(Context context) {
		// Keys that are missing come back as empty strings, so the result is never null, even when
		// nothing was saved.
		VelritoUser user = new VelritoUser();
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				VELRITO, Activity.MODE_PRIVATE);
		user.setLoginId(sharedpreferences.getString(LOGIN_ID, ""));
		user.setState(sharedpreferences.getString(LOGIN_STATE, ""));
		user.setUserType(sharedpreferences.getString(LOGIN_TYPE, ""));
		user.setSessionid(sharedpreferences.getString(LOGIN_SESSIONID, ""));
		return user;
	}

	/**
	 * 自定义的Toast
	 * 
	 * @param context
	 * @param messageStr
	 */
	public void showToast(Context context, CharSequence messageStr) {
		// The Toast keeps the context of its first call; later calls only change its text and show
		// it again.
		if (null == toast) {
			toast = Toast.makeText(context, messageStr, Toast.LENGTH_SHORT);
		} else {
			toast.setText(messageStr);
		}
		toast.show();
	}

	/**
	 * 当session失效时候 或者切换账号的时候 跳转到登录页面
	 * 
	 * @param curentContext
	 */
	private void go2LogingPage(Context curentContext, String loginType) {
		// Clears the session-check flag. NEW_TASK lets the login screen start from a context that
		// is not an activity.
		LOGIN_TYPE_FLAG = false;
		Intent intent = new Intent(curentContext, VelritoLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("logintype", loginType);
		curentContext.startActivity(intent);
	}

	/**
	 * 如果是登陆状态，则说明SP中一定存在登录信息
	 * 
	 * @param context
	 * @return
	 */
	private boolean getLoginState(Context context) {
		// Also refreshes the islogin field; it is false when the key was never written.
		SharedPreferences share = context.getSharedPreferences("velrito",
				Context.MODE_PRIVATE);
		islogin = share.getBoolean(IS_LOGINED, false);
		return islogin;
	}

	/**
	 * 设置登录状态
	 * 
	 * @param context
	 * @param isLoginned
	 */
	private boolean setLoginState(Context context, boolean isLoginned) {
		// commit writes synchronously and returns whether the write succeeded.
		SharedPreferences share = context.getSharedPreferences("velrito",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean(IS_LOGINED, isLoginned);
		// 保存
		return editor.commit();
	}

	/**
	 * 判断绑定状态
	 * 
	 * @param context
	 * @return
	 */
	public boolean isBind(Context context) {
		// Reads the stored bind flag into the field isBind and returns it; the result is false
		// when the flag was never set.
		SharedPreferences share = context.getSharedPreferences("velrito",
				Context.MODE_PRIVATE);
		isBind = share.getBoolean(IS_BIND, false);
		return isBind;
	}

	/**
	 * 设置绑定状态
	 * 
	 * @param context
	 * @param isBind
	 */
	public boolean setIsBindState(Context context, boolean isBind) {
		// Returns the result of a synchronous commit.
		SharedPreferences share = context.getSharedPreferences("velrito",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean(IS_BIND, isBind);
		// 保存
		return editor.commit();
	}

	/**
	 * 获取绑定的账号名
	 * 
	 * @param context
	 * @return
	 */
	public String getBindAccount(Context context) {
		// Returns an empty string when no account has been stored.
		SharedPreferences share = context.getSharedPreferences("velrito",
				Context.MODE_PRIVATE);
		return share.getString(BIND_ACCOUNT, "");
	}

	/**
	 * 设置绑定的账号
	 * 
	 * @param context
	 * @param account
	 */
	public boolean setBindAccount(Context context, String account) {
		SharedPreferences share = context.getSharedPreferences("velrito",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(BIND_ACCOUNT, account);
		// 保存
		return editor.commit();
	}

	/**
	 * Contexts that are not activities are ignored, and an activity that is already finishing is
	 * left alone.
	 */
	private void finishActivity(Context context) {
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
			((Activity) context).finish();
		}
	}

	public VelritoLoginListener getLoginListener() {
		return loginListener;
	}

	public void setLoginListener(VelritoLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {

		this.key = key;

	}

	public VelritoUser getUser() {
		return user;
	}

	public void setUser(VelritoUser user) {
		this.user = user;
	}

	public VelritoBindListener getBindListener() {
		return bindListener;
	}

	public void setBindListener(VelritoBindListener bindListener) {
		this.bindListener = bindListener;
	}

	public VelritoCSUser getCsuser() {
		return csuser;
	}

	public void setCsuser(VelritoCSUser csuser) {
		this.csuser = csuser;
	}

	public VelritoCheckVersionListener getVersionListener() {
		return versionListener;
	}

	public void setVersionListener(VelritoCheckVersionListener versionListener) {
		this.versionListener = versionListener;
	}

	public VelritoChangeServiceListener getServiceListener() {
		return serviceListener;
	}

	public void setServiceListener(VelritoChangeServiceListener serviceListener) {
		this.serviceListener = serviceListener;
	}

	public VelritoPayListener getPayListener() {
		return payListener;
	}

	public void setPayListener(VelritoPayListener payListener) {
		this.payListener = payListener;
	}

	/**
	 * The listener is stored before the server-change screen opens so that the screen can report
	 * back through getServiceListener.
	 */
	public void velritoChangeService(Context context, VelritoUser user,
			VelritoChangeServiceListener changeServiceListener) {
		setServiceListener(changeServiceListener);
		Intent intent = new Intent(context, VelritoChangeServiceActivity.class);
		intent.putExtra("userinfo", user);
		context.startActivity(intent);
	}

	/**
	 * 缓存serverInfo 信息 当服务器信息为空的时候则弹出Toast
	 * 
	 * @param context
	 * @param serverInfo
	 */
	public synchronized void saveServerInfo(Context context,
			VelritoServerInfo serverInfo) {
		// A null server shows a message and writes nothing. Otherwise eleven fields are written,
		// and a failed commit shows a message.
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"velrito", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		if (null == serverInfo) {
			showToast(context, context.getString(context.getResources()
					.getIdentifier("eff_service_list_null", "string",
							context.getPackageName())));
		} else {
			editor.putString(SERVER_ID, serverInfo.getServerid());
			editor.putString(SERVER_NAME, serverInfo.getName());
			editor.putString(SERVER_ADDRESS, serverInfo.getAddress());
			editor.putString(SERVER_GAME, serverInfo.getGame());
			editor.putString(SERVER_TYPE, serverInfo.getType());
			editor.putString(SERVER_IS_WALLED, serverInfo.getIswalled());
			editor.putString(SERVER_VERS, serverInfo.getVers());
			editor.putString(SERVER_MD5, serverInfo.getMd5());
			editor.putString(SERVER_STATUS, serverInfo.getStatus());
			editor.putString(SERVER_INFO, serverInfo.getInfo());
			editor.putString(SERVER_PORT, serverInfo.getPort());
			if (editor.commit()) {// editor.commit()方法会返回一个boolean，判断是否更改成功。
			} else {
				showToast(context, context.getString(context.getResources()
						.getIdentifier("eff_save_service_info_error", "string",
								context.getPackageName())));
			}
		}
	}

	/**
	 * 获取本地ServerInfo信息 SP 存储
	 * 
	 * @param context
	 * @return
	 */
	public VelritoServerInfo getLocalServerInfo(Context context) {
		// An empty stored server id means no server was saved, so the method returns null.
		// Otherwise every field is filled and history is set to true; if only SERVER_ID was
		// written, for example, the other fields come back as empty strings.
		VelritoServerInfo server = new VelritoServerInfo();
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"velrito", Activity.MODE_PRIVATE);
		server.setServerid(sharedpreferences.getString(SERVER_ID, ""));
		if ("".equals(server.getServerid())) {
			server = null;
		} else {
			server.setName(sharedpreferences.getString(SERVER_NAME, ""));
			server.setAddress(sharedpreferences.getString(SERVER_ADDRESS, ""));
			server.setGame(sharedpreferences.getString(SERVER_GAME, ""));
			server.setType(sharedpreferences.getString(SERVER_TYPE, ""));
			server.setIswalled(sharedpreferences
					.getString(SERVER_IS_WALLED, ""));
			server.setVers(sharedpreferences.getString(SERVER_VERS, ""));
			server.setMd5(sharedpreferences.getString(SERVER_MD5, ""));
			server.setStatus(sharedpreferences.getString(SERVER_STATUS, ""));
			server.setInfo(sharedpreferences.getString(SERVER_INFO, ""));
			server.setPort(sharedpreferences.getString(SERVER_PORT, ""));
			server.setHistory(true);
		}
		return server;
	}

	/******************************* FB 登录 相关接口 ****************************/

	public boolean isFbLogined() {
		// True whenever the Facebook SDK holds a current token, whatever the SDK's own login
		// state.
		return getCurAccessTokenFb() != null;
	}

	public AccessToken getCurAccessTokenFb() {
		return AccessToken.getCurrentAccessToken();
	}

	/**
	 * The listener is stored before the Facebook login screen starts so that the screen can reach
	 * it through getFBLoginListener.
	 */
	public void fbLogin(Context context, VelritoFBLoginListener listener) {
		setFBLoginListener(listener);
		Intent intent = new Intent(context, VelritoFacebookLoginActivity.class);
		context.startActivity(intent);

	}

	public void registerCallbackFB(CallbackManager callbackManager,
			FacebookCallback<LoginResult> callback) {
		// Routes Facebook login results arriving through callbackManager to callback.
		LoginManager.getInstance().registerCallback(callbackManager, callback);
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	private void setFBLoginListener(VelritoFBLoginListener listener) {
		this.fbLoginListener = listener;
	}

	/**
	 * @return the listener
	 */
	public VelritoFBLoginListener getFBLoginListener() {
		return fbLoginListener;
	}

	/**
	 * @return the userServiceListener
	 */
	private VelritoUserServiceListener getUserServiceListener() {
		// Read only by the type 24 reply handler in update.
		return userServiceListener;
	}

	/**
	 * @param userServiceListener
	 *            the userServiceListener to set
	 */
	private void setUserServiceListener(
			VelritoUserServiceListener userServiceListener) {
		this.userServiceListener = userServiceListener;
	}

	/**
	 * @return the pageCloseListener
	 */
	public VelritoPageCloseListener getPageCloseListener() {
		return pageCloseListener;
	}

	/**
	 * @param pageCloseListener
	 *            the pageCloseListener to set
	 */
	public void setPageCloseListener(
			VelritoPageCloseListener pageCloseListener) {
		this.pageCloseListener = pageCloseListener;
	}

	/**
	 * @return the shareListener
	 */
	public VelritoShareListener getShareListener() {
		return shareListener;
	}

	/**
	 * @param shareListener
	 *            the shareListener to set
	 */
	public void setShareListener(VelritoShareListener shareListener) {
		this.shareListener = shareListener;
	}

}

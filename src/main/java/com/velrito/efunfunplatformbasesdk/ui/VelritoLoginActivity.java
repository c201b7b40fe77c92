/*
 * Runs the SDK's login screen: account and password sign-in, guest sign-in by machine code, and
 * Google and Facebook sign-in, each started from the single onClick dispatcher. Requests go out
 * through the injected action objects. Their outcomes come back through requestSuccess and
 * requestFail, which hand a logged-in user to VelritoBasePlatform.saveLoginInfo, divert it to
 * guestRecordAction, or show a coded error toast. State that outlives the instance sits in three
 * places: a comma-separated account history in the VELRITO_USER preferences, the last guest
 * confirmation time in the activity's own preferences, and bind, account and game-name files under
 * filePath. Those files are read back when the platform store is empty. The loginType extra read
 * in onCreate is passed on to the register and Google screens, guestRecordAction and
 * saveLoginInfo.
 */
package com.velrito.efunfunplatformbasesdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.action.VelritoGuestLoginAction;
import com.velrito.efunfunplatformbasesdk.action.VelritoGuestLoginRecordAction;
import com.velrito.efunfunplatformbasesdk.action.VelritoLoginAction;
import com.velrito.efunfunplatformbasesdk.action.VelritoPartnerLoginAction;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;
import com.velrito.efunfunplatformbasesdk.listener.VelritoFBLoginListener;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;
import com.velrito.efunfunplatformbasesdk.util.VelritoBitmapUtil;
import com.velrito.efunfunplatformbasesdk.util.VelritoLog;
import com.velrito.efunfunplatformbasesdk.util.VelritoSDKUtil;
import com.velrito.efunfunplatformbasesdk.util.FileUtil;
import com.velrito.view.annotation.ActionInject;
import com.velrito.view.annotation.ContentViewInject;
import com.velrito.view.annotation.ViewInject;
import com.facebook.AccessToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The layout named here supplies the view fields below; fields whose annotation names onClick are
 * handled by onClick(View), which tells them apart by comparing references.
 */
@ContentViewInject(defType = "layout", name = "velrito_login_layout")
public class VelritoLoginActivity extends VelritoBaseView{
	/**
	 * Name of the SharedPreferences file holding the "userNameHistory" string read by
	 * initAutoComplete and written by saveUserHistory; the guest login time is kept apart, in
	 * getPreferences.
	 */
	private final String VELRITO_USER = "velrito_user";
	
	/**
	 * Read from the "logintype" extra in onCreate and forwarded unchanged; it stays null if the
	 * extra is absent.
	 */
	private String loginType;
	
	@ViewInject(defType = "id", name = "velrito_header_back")
	private Button backButton;
	@ViewInject(defType = "id", name = "velrito_header_logo")
	private ImageView logoView;
	@ViewInject(defType = "id", name = "velrito_login_title")
	private TextView titleView;
	@ViewInject(defType = "id", name = "velrito_login_header_root")
	private RelativeLayout headerLayout;
	@ViewInject(defType = "id", name = "velrito_login_content_layout")
	private LinearLayout contentLayout;
	@ViewInject(defType = "id", name = "velrito_login_account_layout")
	private LinearLayout accountLayout;
	@ViewInject(defType = "id", name = "velrito_login_account_text")
	private TextView accountText;
	@ViewInject(defType = "id", name = "velrito_login_password_layout")
	private LinearLayout passwordLayout;
	@ViewInject(defType = "id", name = "velrito_login_password_text")
	private TextView passwordText;
	@ViewInject(defType = "id", name = "velrito_login_input_password")
	private EditText inputPasswordText;
	@ViewInject(defType = "id", name = "velrito_login_guest_button" , onClick = "onClick")
	private Button guestButton;
	@ViewInject(defType = "id", name = "velrito_login_user_layout")
	private LinearLayout userLayout;
	@ViewInject(defType = "id", name = "velrito_login_regist" , onClick = "onClick")
	private Button rigistButton;
	@ViewInject(defType = "id", name = "velrito_login_submit" , onClick = "onClick")
	private Button submitButton;
	@ViewInject(defType = "id", name = "velrito_login_forget_password" , onClick = "onClick")
	private Button forgetPasswrod;
	@ViewInject(defType = "id", name = "velrito_login_quick_text")
	private TextView quickText;
	@ViewInject(defType = "id", name = "velrito_login_google_button" , onClick = "onClick")
	private ImageButton googleButton;
	@ViewInject(defType = "id", name = "velrito_login_fb_button" , onClick = "onClick")
	private ImageButton fbButton;
	@ViewInject(defType = "id", name = "velrito_login_auto_complete_text")
	private AutoCompleteTextView inputAccountText;
	@ViewInject(defType = "id", name = "velrito_login_down" , onClick = "onClick")
	private ImageButton downButton;
	@ViewInject(defType = "id", name = "velrito_privacy_policy" , onClick = "onClick")
	private Button policyBtn;
	@ViewInject(defType = "id", name = "velrito_agree" )
	private CheckBox policyCheckBox;
	@ViewInject(defType = "id", name = "velrito_login_party_layout")
	private LinearLayout partyLayout;
	@ViewInject(name = "velrito_login_layout")
	private LinearLayout velritoLoginLayout;
	
	/**
	 * These actions send the network requests; their replies arrive in requestSuccess or
	 * requestFail, where form.getRequestType() tells the request kinds apart.
	 */
	@ActionInject
	private VelritoLoginAction action;
	@ActionInject
	private VelritoGuestLoginAction guestAction;
	@ActionInject
	private VelritoPartnerLoginAction partyAction;
	@ActionInject
	private VelritoGuestLoginRecordAction guestRecordAction;
	
	/**
	 * Copy of the stored history loaded by initAutoComplete; saveUserHistory reads its own local
	 * copy instead, so this field is not refreshed after a save.
	 */
	private String longhistory;
	public final String TAG = "VelritoLoginAcitvity";
	/**
	 * Directory shared by the bind-state, bind-account, game-name and recovery-image files; it is
	 * computed once, when the instance is created.
	 */
	public final String filePath = FileUtil.getSdCardPath()+"/velrito/"+"BHTH"; //创建路径
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		loginType = in.getStringExtra("logintype");
		
		// Builds the account dropdown from stored history before the editor listeners are
		// attached.
		initAutoComplete(inputAccountText);
		
		inputAccountText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override  
            public boolean onEditorAction(TextView v, int actionId,  
                    KeyEvent event) {  
                // Returning false leaves the action unconsumed, so the platform's default handling
                // for it still runs after this check.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {  
                	inputPasswordText.setFocusable(true);
                }  
                return false;  
            }  
        });  
		
		inputPasswordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override  
            public boolean onEditorAction(TextView v, int actionId,  
                    KeyEvent event) {  
                // The Go action on the password field submits exactly as the log-in button does,
                // through velritoLogin.
                if (actionId == EditorInfo.IME_ACTION_GO) {  
                	velritoLogin();
                }  
                return false;  
            }  
        });
		
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only a non-empty "findback_name" extra refills the account field and moves focus to the
		// password; other new intents leave the screen as it is.
		if(intent != null){
			String uname = intent.getStringExtra("findback_name");
			if(uname != null && !"".equals(uname)){
				focusPass(uname);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public void setVertical() {
		// The base class's setLandScape runs first, then the portrait values below. Every text
		// size here is a factor times su.getScreenWidth(): a width of 720 gives 50 px button text
		// (0.06944445 × 720), 40 px labels and 35 px input text.
		super.setLandScape();
		backButton.setVisibility(View.GONE);
		//标题
		su.setViewLayoutParams(headerLayout, 1.0f, 0.08203125f);
		su.setViewLayoutParams(logoView, 0.20833333f, 0.0625f);
		titleView.setVisibility(View.VISIBLE);
		su.setViewLayoutParams(titleView, 1.0f, 0.0625f);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.06944445f * su.getScreenWidth());
		
		//内容
		su.setViewLayoutParams(contentLayout, 0.9444444f, 0.6015625f);
		su.setViewLayoutMagin(contentLayout, 0.027777778f, 0.0625f, 0f, 0f);
		
		//账号
		su.setViewLayoutParams(accountLayout, 0.9444444f, 0.06640625f);
		
		float lableTextSize = 0.055555556f * su.getScreenWidth();
		float editTextSize = 0.048611112f * su.getScreenWidth();
		
		su.setViewLayoutParams(accountText, 0.19444445f, 0.06640625f);
		accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,lableTextSize);
		su.setViewLayoutByWidth(inputAccountText, 0.6111111f, 0.06640625f);
		inputAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize);
		//密码
		su.setViewLayoutParams(passwordLayout, 0.9444444f, 0.06640625f);
		su.setViewLayoutMagin(passwordLayout, 0.015625f, 1);
		su.setViewLayoutParams(passwordText, 0.19444445f, 0.06640625f);
		passwordText.setTextSize(TypedValue.COMPLEX_UNIT_PX,lableTextSize);
		su.setViewLayoutParams(inputPasswordText, 0.7222222f, 0.06640625f);
		inputPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize);
		
		su.setViewLayoutParams(velritoLoginLayout, 0.9444444f, 0.140625f);
		su.setViewLayoutMagin(velritoLoginLayout, 0.03125f, 1);
		//log in 按钮
		su.setViewLayoutParams(submitButton, 0.9444444f, 0.06640625f);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.06944445f * su.getScreenWidth());

		//进入游戏按钮
		su.setViewLayoutParams(guestButton, 0.9444444f, 0.06640625f);
		su.setViewLayoutMagin(guestButton, 0.0078125f, 1);
		guestButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.06944445f * su.getScreenWidth());

		//注册，忘记密码
		su.setViewLayoutParams(userLayout, 0.6666667f, 0.0625f);
		su.setViewLayoutMagin(userLayout, 0.2777778f, 0.0390625f, 0f, 0f);
		su.setViewLayoutParams(rigistButton, 0.33333334f, 0.0625f);
		rigistButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize);
		su.setViewLayoutParams(forgetPasswrod, 0.33333334f, 0.0625f);
		su.setViewLayoutMagin(forgetPasswrod, 0.027777778f, 3);
		forgetPasswrod.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize);

		//快速登录-3方联合登录
		su.setViewLayoutParams(quickText, 0.5555556f, 0.0546875f);
		quickText.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.055555556f * su.getScreenWidth());
		su.setViewLayoutMagin(quickText, 0.01171875f, 1);
		su.setViewLayoutParams(partyLayout, 0.9444444f, 0.06640625f);
		su.setViewLayoutMagin(partyLayout, 0.01171875f, 1);
		su.setViewLayoutParams(fbButton,  0.41666666f, 0.0625f);
		su.setViewLayoutParams(googleButton, 0.41666666f,  0.0625f);
		su.setViewLayoutMagin(googleButton, 0.013888889f, 3);
		// The Google button image is decoded and set as the background in both orientations,
		// replacing whatever background the layout gave it.
		Bitmap bitmap = VelritoSDKUtil.readBitMap(this, getVelritoResId("velrito_google_login", "drawable"));
		googleButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	@Override
	public void setLandScape() {
		// Landscape scales text by su.getScreenHeight() instead of width. With a height of 720,
		// labels get 40 px, input text 35 px, and the policy link 0.7 of that, 24.5 px. The title
		// is hidden here, while the portrait branch shows it.
		backButton.setVisibility(View.GONE);
		//标题
		su.setViewLayoutParams(headerLayout, 1.0f, 0.14583333f);
		su.setViewLayoutParams(logoView, 0.1171875f, 0.11111111f);
		titleView.setVisibility(View.GONE);
		
		//内容
		su.setViewLayoutParams(contentLayout, 0.8125f, 0.8055556f);
		su.setViewLayoutMagin(contentLayout, 0.09375f, 0.027777778f, 0f, 0f);
		
		float lableTextSize = 0.055555556f * su.getScreenHeight();
		float editTextSize = 0.048611112f * su.getScreenHeight();
		float policyTextSize = (float) (editTextSize * 0.7);
		//账号
		su.setViewLayoutParams(accountLayout, 0.8125f, 0.090277776f);
		su.setViewLayoutParams(accountText, 0.140625f, 0.090277776f);
		accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,lableTextSize);
		su.setViewLayoutParams(inputAccountText, 0.609375f, 0.090277776f);
		inputAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize);
		//密码
		su.setViewLayoutParams(passwordLayout, 0.8125f, 0.090277776f);
		su.setViewLayoutMagin(passwordLayout, 0.020833334f, 1);
		su.setViewLayoutParams(passwordText, 0.140625f, 0.090277776f);
		passwordText.setTextSize(TypedValue.COMPLEX_UNIT_PX,lableTextSize);
		su.setViewLayoutParams(inputPasswordText, 0.640625f, 0.090277776f);
		inputPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize);
		
		su.setViewLayoutParams(velritoLoginLayout, 0.8125f, 0.20833333f);
		su.setViewLayoutMagin(velritoLoginLayout, 0.020833334f, 1);
		
		
		//log in 按钮
		su.setViewLayoutParams(submitButton, 0.8125f, 0.097222224f);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.06944445f * su.getScreenHeight());
		
		//进入游戏按钮
		su.setViewLayoutParams(guestButton, 0.8125f, 0.097222224f);
		su.setViewLayoutMagin(guestButton, 0.013888889f, 1);
		guestButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.06944445f * su.getScreenHeight());
		
		//注册，忘记密码
		su.setViewLayoutParams(userLayout, 0.8125f, 0.11111111f);
		su.setViewLayoutMagin(userLayout, 0f, 0.027777778f, 0f, 0f);
		policyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, policyTextSize);
		su.setViewLayoutParams(rigistButton, 0.203125f, 0.11111111f);
		rigistButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize);
		su.setViewLayoutMagin(rigistButton, 0.03125f, 0f, 0f, 0f);
		su.setViewLayoutParams(forgetPasswrod, 0.203125f, 0.11111111f);
		forgetPasswrod.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize);
		su.setViewLayoutMagin(forgetPasswrod, 0.0078125f, 3);
		
		//快速登录-3方联合登录
		su.setViewLayoutParams(quickText, 0.3125f, 0.06944445f);
		quickText.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.055555556f * su.getScreenHeight());
		
		su.setViewLayoutParams(partyLayout, 0.8125f, 0.125f);
		
		su.setViewLayoutMagin(partyLayout, 0.013888889f, 1);
		su.setViewLayoutParams(fbButton, 0.2578125f, 0.125f);
		su.setViewLayoutParams(googleButton, 0.2578125f, 0.125f);
		su.setViewLayoutMagin(googleButton, 0.01953125f, 3);
		Bitmap bitmap = VelritoSDKUtil.readBitMap(this, getVelritoResId("velrito_google_login", "drawable"));
		googleButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	public void onClick(View v) {
		// Dispatches on view identity. The guest and Google paths require the policy checkbox, and
		// Google checks the network first; a branch that fails a check stops there.
		if(v == downButton){
			inputAccountText.showDropDown();
		}
		else if(v == submitButton){
			velritoLogin();
		}else if(v == guestButton){
			if(isAgreePolicy()){
				guestLogin();
			}
		}else if(v == googleButton){
			if(!VelritoSDKUtil.checkNetworkState(this)){
				showAlertDialog();
			}else{
				if(isAgreePolicy()){
					go2GoogleLogin();
				}
			}
		}else if(v == fbButton){
			// An existing Facebook session skips authorization and sends its user id straight to
			// partyLogin; if the token or its user id is null, nothing happens.
			if (VelritoBasePlatform.getInstance().isFbLogined()) {
				AccessToken accessToken = VelritoBasePlatform.getInstance()
						.getCurAccessTokenFb();
				if (accessToken != null && accessToken.getUserId() != null) {
					showLoading();
					partyAction.partyLogin(accessToken.getUserId(),
							"GET/allGame/fblogin.do", "fb", true);
				}
			} else {
				// Without a session, fbLogin asks for authorization, and the listener starts the
				// same partyLogin only when the result is true, so a failed attempt never shows
				// loading.
				VelritoBasePlatform.getInstance().fbLogin(this,
						new VelritoFBLoginListener() {
							/**
							 * 是否登录（授权）成功 uid FB用户ID 只有在登录成功时可以使用
							 */
							public void onFBLoginResult(boolean result, String uid) {
								if (result) {
									showLoading();
									partyAction.partyLogin(uid,
											"GET/allGame/fblogin.do", "fb",
											true);
								}
							}

						});
			}
		}
		else if(v == forgetPasswrod){
			// Started without finishing this screen; onNewIntent reads a "findback_name" extra if
			// one is later delivered here.
			Intent intent = new Intent(this,VelritoFindBackAccountActivity.class);
			startActivity(intent);
		}
		else if(v == rigistButton){
			// The register screen gets loginType and this activity finishes right after, as the
			// Google path does in go2GoogleLogin.
			Intent intent = new Intent(this,VelritoRegActivity.class);
			intent.putExtra("logintype", loginType);
			startActivity(intent);
			VelritoLoginActivity.this.finish();
		}
		else if(v == policyBtn){
			// Opens the policy page with a generic VIEW intent, leaving the choice of app to the
			// system.
			Intent intent = new Intent();
	        intent.setAction("android.intent.action.VIEW");
	        Uri url = Uri.parse("http://www.publisher.example/public_file/policy.html");
	        intent.setData(url);
	        startActivity(intent);
		}
	}
	/**
	 * Validates in a fixed order: empty trimmed account, empty trimmed password, network, then
	 * policy. Each failure shows its message and stops, so only a request that passes every check
	 * adds a history entry.
	 */
	private void velritoLogin() {
		String userName = inputAccountText.getText().toString().trim();
		String password = inputPasswordText.getText().toString().trim();
		if ("".equals(userName)) {
			showToast(getResString("velrito_account_limit"));
			return;
		}
		if ("".equals(password)) {
			showToast(getResString("velrito_password_limit"));
			return;
		}
		if(!VelritoSDKUtil.checkNetworkState(VelritoLoginActivity.this)){
			showAlertDialog();
		}else{
			
		
			if(isAgreePolicy()){
				//保存用户名历史记录
				saveUserHistory(inputAccountText);
				showLoading();
				// The reply comes back in requestSuccess or requestFail; their failure paths
				// dismiss the loading shown above.
				action.userLogin(userName, password);
			}
		}
		
		
	}
	
	@Override
	public void requestSuccess(Form form) {
		
		Map<String,Object> map = form.getData();
		// The "code" entry must exist and parse as an int; 1000 and 10000 both count as success.
		int resultCode = Integer.valueOf(map.get("code").toString());
		
		if (resultCode == 1000 || resultCode == 10000) {
			VelritoUser user = (VelritoUser)map.get("userinfo");
			// Only users whose state is "1" go through the tracking event and the recovery check;
			// any other state goes straight to saveLoginInfo.
			if("1".equals(user.getState())){

				Map<String, Object> eventValue = new HashMap<String, Object>();
				eventValue.put("af_content_type","gd");
				//Log in event
				AppsFlyerLib.getInstance().trackEvent(this, "af_login", eventValue);

				String machineId =VelritoSDKUtil.getMachineCode(this);
				// An empty machine code aborts the login with a toast, after dismissing loading.
				if("".equals(machineId)){
					disLoading();
					showToast(getResString("velrito_guest_record_machineid_null"));
					return;
				}
				// A missing recovery image under filePath, or a stored game name that differs from
				// the game_name resource, passes the user, loginType and machine code to
				// guestRecordAction and returns without saving the login here.
				if(!FileUtil.isFileExist(filePath, "velrito_uid_recovery.png") || !getResString("game_name").equals(getGameName())){
					guestRecordAction.setVelritoUser(user);
					guestRecordAction.setLoginType(loginType);
					guestRecordAction.getGuestLoginRecord(user.getLoginId(), machineId);
					return;
				}
			}
			// Reached for a success whose state isn't "1", or when the recovery image exists and
			// the game names match.
			VelritoBasePlatform.getInstance().saveLoginInfo(this, user,false,loginType);
		}
		else{

			// Every failure dismisses loading and clears the password field before the message is
			// chosen.
			disLoading();			
			inputPasswordText.setText("");			
			// Request type 6 maps 1004–1006 to the partner strings, and types 1 and 3 map
			// 1004–1007 to the login strings. Any other type singles out only 10001. Unmatched
			// codes are appended to the generic text, e.g. failure text, error-code text, then
			// 1008.
			if(form.getRequestType() == 6){
				if(resultCode == 1004){
					showToast(getResString("velrito_partner_1004"));
				}
				else if(resultCode == 1005){
					showToast(getResString("velrito_partner_1005"));
				}
				else if(resultCode == 1006){
					showToast(getResString("velrito_partner_1006"));
				}
				else{
					showToast(getResString("velrito_fail_login")+getResString("velrito_error_code")+resultCode);
				}
			}
			else if(form.getRequestType() == 1 || form.getRequestType() == 3){
				if(resultCode == 1004){
					showToast(getResString("velrito_login_1004"));
				}
				else if(resultCode == 1005){
					showToast(getResString("velrito_login_1005"));
				}
				else if(resultCode == 1006){
					showToast(getResString("velrito_login_1006"));
				}else if(resultCode == 1007){
					showToast(getResString("velrito_login_1007"));
				}
				else{
					showToast(getResString("velrito_fail_login")+getResString("velrito_error_code")+resultCode);
				}
			}
			else{
				if (resultCode==10001) {
					showToast(getResString("velrito_login_params_error"));
				}
				else if(resultCode==10002){
					showToast(getResString("velrito_fail_login")+getResString("velrito_error_code")+resultCode);				
				}
				else{
					showToast(getResString("velrito_fail_login")+getResString("velrito_error_code")+resultCode);
				}
			}
		}
	}

	@Override
	public void requestFail(Form form) {
		// A transport failure clears loading and shows the network message whatever the request
		// type.
		disLoading();
		showToast(getResString("velrito_network_fail"));
	}
	private void go2GoogleLogin(){
		// Hands loginType to the Google sign-in screen and finishes this one.
		Intent intent = new Intent(this,VelritoGoogleLoginActivity.class);
		intent.putExtra("logintype", loginType);
		startActivity(intent);
		VelritoLoginActivity.this.finish();
	}
	private void guestLogin(){
		// A null or empty machine code stops at a toast before any network check.
		final String guestCode = VelritoSDKUtil.getMachineCode(this);
		if(guestCode != null && !guestCode.equals("")){
			if(!VelritoSDKUtil.checkNetworkState(VelritoLoginActivity.this)){
				showAlertDialog();
			}else{
				//判断是否已经绑定账号，绑定账号后提示用户应该用正式帐号登录
				if(isBind()){
					AlertDialog.Builder alert = new AlertDialog.Builder(this); 
					alert.setTitle(getResString("eff_find_back_have_account"))
						 .setMessage(getResString("eff_find_back_for_safe"))
						 .setPositiveButton(getResString("velrito_retry"), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								showLoading();
								// getBindAccount ends by calling disLoading, so the loading shown
								// just before is dismissed by the time focusPass fills in the
								// account.
								focusPass(getBindAccount());
							}
						}).show();
					return;
				}
				
				// getLoginTime returns 0 until saveCurrentTime has run once. Zero takes the
				// confirm dialog in the else branch; a non-zero time is compared with the
				// three-day window.
				if(getLoginTime()!=0){
					Long time = System.currentTimeMillis()-getLoginTime();
					// Inside the window the login is sent without a prompt: two days after the
					// last confirmation it goes straight through, four days after it asks again.
					// The time is saved only when a dialog is confirmed, so logins inside the
					// window don't extend it.
					if(time < timeDistance()){
						showLoading();
						guestAction.guestLogin(guestCode);
					}else{
						AlertDialog.Builder alert = new AlertDialog.Builder(this); 
						alert.setTitle(getResString("eff_find_back_dialog_title"))
							 .setMessage(getResString("eff_find_back_dialog_message"))
							 .setPositiveButton(getResString("velrito_retry"), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									saveCurrentTime();
									showLoading();
									guestAction.guestLogin(guestCode);
								}
							}).show();
					}
				}else{
					AlertDialog.Builder alert = new AlertDialog.Builder(this); 
					alert.setTitle(getResString("eff_find_back_dialog_title"))
						 .setMessage(getResString("eff_find_back_dialog_message"))
						 .setPositiveButton(getResString("velrito_retry"), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								saveCurrentTime();
								showLoading();
								guestAction.guestLogin(guestCode);
							}
						}).show();
				}
				
			
			}
		}else{
			showToast(getResString("velrito_get_mac_fail"));
		}
	}
	
	
	
	private void focusPass(String uname){
		// Fills the account field and focuses the password, then asks for the soft keyboard from a
		// Runnable posted 500 ms later rather than right away.
		inputAccountText.setText(uname);
		 //此处获取焦点后，无法在第一时间弹出软键盘
		inputPasswordText.setFocusableInTouchMode(true);
		inputPasswordText.requestFocus();
        inputPasswordText.postDelayed(new Runnable(){
            @Override
            public void run(){
                InputMethodManager inputManager = (InputMethodManager)inputPasswordText.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputPasswordText, 0);
            }
        }, 500);
	}
	
	/**
	 * 检测用户是否绑定过信息（访问本地，防止卸掉重装清除数据后又出现试玩情况）
	 * @return 是否时绑定
	 */
	private boolean isBind(){
		// A true platform flag is kept as is. When the flag is false and the file exists on an
		// available SD card, a stored "true" restores the flag into the platform. When the file is
		// missing, the current flag is written out as "true" or "false". An IOException is
		// printed, and the platform value is returned.
		boolean isBind = VelritoBasePlatform.getInstance().isBind(this);
		boolean fileIsExist = FileUtil.isFileExist(filePath, "isBindState_file.db");
		if(!isBind && fileIsExist){
			if(FileUtil.isSdCardAvailable()){
				try {
					String temp = FileUtil.readFile(this.filePath,"isBindState_file.db");
					if("true".equals(temp)){
						isBind = true;
						VelritoBasePlatform.getInstance().setIsBindState(this, isBind);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else if(!fileIsExist){
			try {
				FileUtil.writeFile(filePath, "isBindState_file.db", isBind+"");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isBind;
	}
	
	/**
	 * 获得绑定帐号（访问本地，防止卸掉重装清除数据后出现帐号不一致情况）
	 * @return 绑定帐号
	 */
	private String getBindAccount(){
		// Same recovery as isBind, for the account id. An empty platform value is replaced by the
		// file content, with null turned into empty, and a non-empty result is stored back. A
		// missing file is created from the platform value, possibly empty. Any IOException yields
		// an empty id.
		String loginId = VelritoBasePlatform.getInstance().getBindAccount(this);
		boolean fileIsExist = FileUtil.isFileExist(filePath, "bindAccount_file.db");
		
		//本地无帐号时从文件读取帐号内容。
		try {
			if("".equals(loginId) && fileIsExist){
				loginId = FileUtil.readFile(this.filePath, "bindAccount_file.db");
				loginId = (loginId==null?"":loginId);
				if(!"".equals(loginId)){
					VelritoBasePlatform.getInstance().setBindAccount(this,loginId);
				}
			}else if(!fileIsExist){
				FileUtil.writeFile(this.filePath, "bindAccount_file.db", loginId);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			loginId = "";
		}
		
		//再保存一次用户截图。
		if(!"".equals(loginId)){
			// For id 12345 this looks for velrito_12345.png under filePath; when it is absent, the
			// bundled drawable and the id are passed to saveVelritoCountBitmap and the result is
			// logged.
			if(!FileUtil.isFileExist(this.filePath, "velrito_"+loginId+".png")){
				Bitmap bgbitmap = BitmapFactory.decodeResource(getResources(),
						getVelritoResIdForDrawable("eff_guest_tryplay_findback_account_save"));
				String isSuc = VelritoBitmapUtil.saveVelritoCountBitmap(this, bgbitmap, loginId);
				VelritoLog.e(TAG, "save account again is success:"+ isSuc);
			}
		}
		
		// disLoading runs on every path, pairing with the showLoading in guestLogin's
		// bound-account dialog.
		disLoading();
		return loginId;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        // Back returns false without calling super.onKeyDown, so the base class handling of that
        // key is skipped; other keys go to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){   
            return false;
        }
        return super.onKeyDown(keyCode, event);  
    }  
	
	private void initAutoComplete(AutoCompleteTextView auto){
		// Splits the stored history on commas for the dropdown. String.split drops the trailing
		// empty item, so "amy,bob," gives two entries, but an empty history gives one empty entry,
		// which is why the hint has an explicit 0 branch. Threshold 1 starts suggestions after one
		// typed character, and the dropdown height is 250 px.
		SharedPreferences spEdit = getSharedPreferences(VELRITO_USER, MODE_PRIVATE);
		longhistory = spEdit.getString("userNameHistory", "");
		String[] hisArrays = longhistory.split(",");
		
		ArrayAdapter<String> da = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,hisArrays);
		
		auto.setAdapter(da);
		auto.setDropDownHeight(250);
		auto.setThreshold(1);
		if("".equals(longhistory)){
	  		 auto.setCompletionHint(getResString("velrito_account_lately") + "0" +getResString("velrito_account_record"));
	  	}else{
	  		 auto.setCompletionHint(getResString("velrito_account_lately") + hisArrays.length +getResString("velrito_account_record"));
	  	}
	}
	
	private void saveUserHistory(AutoCompleteTextView auto){
		// History is newest-first, with a trailing comma. Prefixing a comma makes contains match
		// whole entries only: with "bob,amy,", saving "amy" finds ",amy," and does nothing, while
		// "am" is added.
		String text =auto.getText().toString();
		SharedPreferences spEdit = getSharedPreferences(VELRITO_USER, MODE_PRIVATE);
		String longhistory = spEdit.getString("userNameHistory", "");
		String[] hisArrays = longhistory.split(",");
		if (!("," + longhistory).contains("," + text + ",")) {
			StringBuilder sb = null;
		    // At 10 or more entries, the trailing comma is dropped, the last comma found, and
		    // everything after it cut, so ten entries stay ten after the insert. An empty history
		    // becomes "text,".
		    if(hisArrays.length >= 10){
		    	sb = new StringBuilder(longhistory.substring(0, longhistory.substring(0, longhistory.length() - 1).lastIndexOf(",") + 1));
		    	
		    }else{
		    	sb = new StringBuilder(longhistory);
		    }
		    sb.insert(0, text + ",");
		    spEdit.edit().putString("userNameHistory", sb.toString()).commit();
		}
	}
	
	/**
	 * Public wrapper so code holding this activity can dismiss the loading indicator.
	 */
	public void myDisLoading(){
		disLoading();
	}
	
	/**
	 * 获取本地游戏名称
	 * @return 游戏名称，读取不到时为空字符串
	 */
	private String getGameName(){
		// The SD card check comes before the existence check; requestSuccess compares the result
		// with the game_name resource.
		String result = "";
		try {
			if(!FileUtil.isSdCardAvailable()){
				return result;
			}
			if(!FileUtil.isFileExist(this.filePath, "game_name_file.db")){
				return result;			
			}else{
				result = FileUtil.readFile(this.filePath, "game_name_file.db");
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}
	
	private void saveCurrentTime(){
		// Stored in this activity's own preferences, separate from VELRITO_USER, and written with
		// commit so getLoginTime sees it at once.
		long currentTime = System.currentTimeMillis();
		SharedPreferences sp = this.getPreferences(MODE_PRIVATE);
		sp.edit().putLong("guest_login_time", currentTime).commit();
	}
	
	private long getLoginTime(){
		SharedPreferences sp = this.getPreferences(MODE_PRIVATE);
		return sp.getLong("guest_login_time", 0);
	}
	
	//离线帐号时间间隔
	private Long timeDistance()
	{
		// 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, the three-day guest window used by guestLogin.
		long day = 3;//天
		long hour = 24;//24小时
		long min = 60;//60分钟
		long second = 60;//60秒
		long millisecond = 1000;//1000毫秒
		Long result = day*hour*min*second*millisecond;
		return result;
	}
	
	
	private boolean isAgreePolicy(){
		// Returns the checkbox state and, when it is unchecked, shows a dismiss-only dialog.
		// Callers skip their action on false, so the user must tick the box and tap again.
		boolean isAgree = policyCheckBox.isChecked();
		if(!isAgree){
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(getResString("velrito_privacy_policy_wraming"))
				.setPositiveButton(getResString("eff_pay_ok"), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
			
		}
		return isAgree;
	}
	
}

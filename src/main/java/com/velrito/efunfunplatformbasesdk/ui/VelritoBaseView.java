/*
 * Screens subclass this activity. Its onCreate wires the annotated fields by reflection, so a
 * subclass can use its views and actions as soon as its own super.onCreate call returns. Replies
 * arrive in update on the main thread, because the action posts them there, and are routed to the
 * two abstract handlers. It also registers each screen with the platform, offers a loading dialog
 * that is made once and dismissed again in onDestroy, and looks up resources by name at run time.
 */
package com.velrito.efunfunplatformbasesdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;
import com.velrito.efunfunplatformbasesdk.util.VelritoScreenUtil;
import com.velrito.view.annotation.ActionInject;
import com.velrito.view.annotation.ContentViewInject;
import com.velrito.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

/**
 * Base of the SDK's screens: sets the @ContentViewInject layout, looks up the @ViewInject views
 * and binds their onClick method, creates and observes the @ActionInject actions, and hands each
 * action's reply to requestSuccess, or to requestFail when the server did not answer ("404").
 */
public abstract class VelritoBaseView extends Activity implements Observer {
	protected VelritoScreenUtil su;
	private ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		su = new VelritoScreenUtil(this);
		ContentViewInject content = getClass().getAnnotation(ContentViewInject.class);
		if (content != null) {
			setContentView(getVelritoResId(content.name(), content.defType()));
		}
		try {
			// getDeclaredFields sees only the fields of the concrete subclass, so annotated fields
			// declared in an intermediate base class are never injected.
			for (Field field : getClass().getDeclaredFields()) {
				field.setAccessible(true);
				ViewInject view = field.getAnnotation(ViewInject.class);
				if (view != null) {
					// When onClick is given, the layout must contain a view of this name, because
					// v is used directly below.
					View v = findViewById(getVelritoResId(view.name(), view.defType()));
					field.set(this, v);
					if (!"".equals(view.onClick())) {
						// getMethod finds only public methods, so the handler must be public and
						// take exactly one View, like VelritoBindActivity's onClick(View).
						final Method method = getClass().getMethod(view.onClick(), View.class);
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View clicked) {
								try {
									method.invoke(VelritoBaseView.this, clicked);
								} catch (ReflectiveOperationException e) {
									throw new IllegalStateException(e);
								}
							}
						});
					}
				} else if (field.getAnnotation(ActionInject.class) != null) {
					// The action class needs a public constructor taking a Context; this activity
					// is passed as that context.
					Observable action = (Observable) field.getType()
							.getConstructor(android.content.Context.class).newInstance(this);
					// The observer is attached before the field is set, so no request made through
					// the field can reply unobserved.
					action.addObserver(this);
					field.set(this, action);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		VelritoBasePlatform.getInstance().addActivity(this);
		// The sizing hooks run last, after injection, so overrides can resize the injected views.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setVertical();
		} else {
			setLandScape();
		}
	}

	/** Sizes the views for a portrait screen. */
	public void setVertical() {
	}

	/** Sizes the views for a landscape screen. */
	public void setLandScape() {
	}

	@Override
	public void update(Observable observable, Object data) {
		Form form = (Form) data;
		// String.valueOf compares the code as text, so the base action's "404" string and a
		// numeric 404 sent by the server both go to requestFail.
		if ("404".equals(String.valueOf(form.getData().get("code")))) {
			requestFail(form);
		} else {
			requestSuccess(form);
		}
	}

	public abstract void requestSuccess(Form form);

	public abstract void requestFail(Form form);

	public void showToast(String msg) {
		VelritoBasePlatform.getInstance().showToast(this, msg);
	}

	public void showLoading() {
		// Made once and reused, so the message is fixed at the first call; later calls only show
		// it again.
		if (loading == null) {
			loading = new ProgressDialog(this);
			loading.setCancelable(false);
			loading.setMessage(getResString("velrito_loading"));
		}
		loading.show();
	}

	public void disLoading() {
		// The checks make this safe to call before any showLoading and to call twice.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	/** Tells the player that there is no network, with a way to its settings. */
	public void showAlertDialog() {
		new AlertDialog.Builder(this).setMessage(getResString("velrito_no_network"))
				.setPositiveButton(getResString("velrito_network_setting"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton(getResString("velrito_canel"), null).show();
	}

	public String getResString(String name) {
		return getString(getVelritoResId(name, "string"));
	}

	public int getVelritoResId(String name, String defType) {
		// getIdentifier returns 0 when the app package has no resource of that name and type.
		return getResources().getIdentifier(name, defType, getPackageName());
	}

	public int getVelritoResIdForDrawable(String name) {
		return getVelritoResId(name, "drawable");
	}

	/** Closes this screen and opens the login page again. */
	protected void backToLogin(String loginType) {
		Intent intent = new Intent(this, VelritoLoginActivity.class);
		intent.putExtra("logintype", loginType);
		// The login page is started before this screen finishes, so the player returns to login
		// rather than to the screen underneath.
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog from outliving this screen's window.
		disLoading();
		super.onDestroy();
	}
}

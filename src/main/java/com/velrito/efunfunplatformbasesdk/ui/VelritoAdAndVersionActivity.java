package com.velrito.efunfunplatformbasesdk.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.action.VelritoVersionAction;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;
import com.velrito.view.annotation.ActionInject;

import java.util.ArrayList;

/**
 * Start of the SDK: asks the platform server whether this app's version is current and tells the
 * platform's version listener 200 (current), 400 (a newer version is required: the player is sent
 * to update) or 300 (the check failed); then requests the permissions of the extra and closes.
 */
public class VelritoAdAndVersionActivity extends VelritoBaseView {
	@ActionInject
	private VelritoVersionAction versionAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		versionAction.checkVersion(getPackageName(), version);
	}

	@Override
	public void requestSuccess(Form form) {
		String code = form.getData().get("code").toString();
		if ("200".equals(code)) {
			done(200);
		} else if ("400".equals(code)) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(form.getData().get("url").toString())));
			done(400);
		} else {
			done(300);
		}
	}

	@Override
	public void requestFail(Form form) {
		done(300);
	}

	private void done(int resultCode) {
		VelritoBasePlatform.getInstance().getVersionListener().onCheckVersionResult(resultCode, resultCode == 200);
		ArrayList<String> permissions = getIntent().getStringArrayListExtra("permissions");
		if (permissions != null && !permissions.isEmpty()) {
			requestPermissions(permissions.toArray(new String[0]), 1);
		} else {
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		finish();
	}
}

/*
 * Joins the non-empty title, caption, description and link extras, one per line, into a plain-text
 * send intent aimed at the Facebook app package, with the title as subject. If no activity in that
 * package can handle the intent, the failure is reported at once. Otherwise the share activity's
 * result is reported. report passes the outcome to the platform's share listener and closes the
 * screen.
 */
package com.velrito.efunfunplatformbasesdk.ui;

import android.content.Intent;
import android.os.Bundle;

import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;

/**
 * Shares the link and text of the extras through the Facebook app; the app's result decides
 * success, and without the app the share fails.
 */
public class VelritoFacebookShareActivity extends VelritoBaseView {
	private static final int SHARE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		StringBuilder text = new StringBuilder();
		for (String key : new String[] {"title", "caption", "description", "link"}) {
			String value = intent.getStringExtra(key);
			if (value != null && !"".equals(value)) {
				// A newline goes only between values, so title A and link B give two lines, and a
				// missing caption adds no blank line.
				text.append(text.length() == 0 ? "" : "\n").append(value);
			}
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.setPackage("com.facebook.katana");
		share.putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra("title"));
		share.putExtra(Intent.EXTRA_TEXT, text.toString());
		if (share.resolveActivity(getPackageManager()) == null) {
			report(false);
		} else {
			startActivityForResult(share, SHARE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a cancel, counts as failure. The request code
		// is not checked, since SHARE is the only request started here.
		report(resultCode == RESULT_OK);
	}

	private void report(boolean success) {
		VelritoBasePlatform.getInstance().getShareListener().onShareResult(success);
		finish();
	}

	@Override
	public void requestSuccess(Form form) {
	}

	@Override
	public void requestFail(Form form) {
	}
}

package com.velrito.efunfunplatformbasesdk.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/** Sizes views as shares of the screen, so a layout fits every screen. */
public class VelritoScreenUtil {
	private final DisplayMetrics metrics;

	public VelritoScreenUtil(Activity activity) {
		metrics = activity.getResources().getDisplayMetrics();
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}

	/** Width as a share of the screen's width, height as a share of its height. */
	public void setViewLayoutParams(View view, float width, float height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = (int) (width * getScreenWidth());
		lp.height = (int) (height * getScreenHeight());
		view.setLayoutParams(lp);
	}

	/** Width and height both as shares of the screen's width. */
	public void setViewLayoutByWidth(View view, float width, float height) {
		setViewLayoutParams(view, width, height * getScreenWidth() / getScreenHeight());
	}

	/** One margin: side 1 is the top (a share of the height), side 3 the left (of the width). */
	public void setViewLayoutMagin(View view, float margin, int side) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		if (side == 1) {
			lp.topMargin = (int) (margin * getScreenHeight());
		} else if (side == 3) {
			lp.leftMargin = (int) (margin * getScreenWidth());
		}
		view.setLayoutParams(lp);
	}

	public void setViewLayoutMagin(View view, float left, float top, float right, float bottom) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		lp.setMargins((int) (left * getScreenWidth()), (int) (top * getScreenHeight()),
				(int) (right * getScreenWidth()), (int) (bottom * getScreenHeight()));
		view.setLayoutParams(lp);
	}
}

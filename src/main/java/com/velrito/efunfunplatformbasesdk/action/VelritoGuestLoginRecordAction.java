package com.velrito.efunfunplatformbasesdk.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;
import com.velrito.efunfunplatformbasesdk.util.VelritoBitmapUtil;

import java.util.Map;

/**
 * Fetches a guest's recovery code and saves the recovery picture (id and code) on the sd card.
 * Code 10000 carries the guest as "userinfo" once the picture is saved; 10001 the server refused
 * the parameters; 10002 the record or the picture failed.
 */
public class VelritoGuestLoginRecordAction extends VelritoBaseAction {
	private VelritoUser velritoUser;
	private String loginType;

	public VelritoGuestLoginRecordAction(Context context) {
		super(context);
	}

	public void setVelritoUser(VelritoUser velritoUser) {
		this.velritoUser = velritoUser;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public void getGuestLoginRecord(String loginId, String machineId) {
		request(11, "POST/guestrecord", "loginId", loginId, "machine", machineId);
	}

	@Override
	protected void onReply(int requestType, Map<String, Object> data) {
		if (!"10000".equals(data.get("code").toString())) {
			return;
		}
		Bitmap background = BitmapFactory.decodeResource(context.getResources(), context.getResources()
				.getIdentifier("eff_guest_tryplay_recovery_save", "drawable", context.getPackageName()));
		String saved = VelritoBitmapUtil.saveIdRecoveryBitmap(context, background,
				velritoUser.getLoginId(), data.get("recovery").toString());
		if (VelritoBitmapUtil.NO_SDCARD.equals(saved) || VelritoBitmapUtil.HAS_EXCEPTION.equals(saved)) {
			data.put("code", "10002");
		} else {
			data.put("userinfo", velritoUser);
		}
	}
}

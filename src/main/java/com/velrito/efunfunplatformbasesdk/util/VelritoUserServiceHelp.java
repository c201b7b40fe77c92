/*
 * Stores one server per user id as the server info's JSON, in private preferences keyed by user id
 * and in a per-user file on the sd card. Separate saveUserServer overloads write the two stores
 * and separate getters read them, so callers choose which copy to use. Both stores go through
 * toJson and parse, which rebuild a user service from the id and the JSON.
 */
package com.velrito.efunfunplatformbasesdk.util;

import android.content.Context;

import com.velrito.efunfunplatformbasesdk.dto.VelritoServerInfo;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUserService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The server each user plays on, kept in preferences and, across reinstalls, in a file on the
 * sd card.
 */
public class VelritoUserServiceHelp {
	private static final String PREFS = "velrito_user_service";

	public VelritoUserService getUserServer(Context context, String userId) {
		// A missing key gives null JSON, which parse turns into null.
		return parse(userId, context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(userId, null));
	}

	public void saveUserServer(Context context, VelritoUserService userService) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(userService.getUserId(), toJson(userService)).commit();
	}

	public VelritoUserService getUserServerByFile(String userId) throws IOException {
		// fileIsExist also checks for the card, so without a card this returns null instead of
		// trying to read.
		return fileIsExist(userId) ? parse(userId, FileUtil.readFile(filePath(), fileName(userId))) : null;
	}

	/** Without an sd card only the preference copy is kept. */
	public void saveUserServer(VelritoUserService userService) throws IOException {
		if (FileUtil.isSdCardAvailable()) {
			FileUtil.writeFile(filePath(), fileName(userService.getUserId()), toJson(userService));
		}
	}

	public boolean fileIsExist(String userId) {
		return FileUtil.isSdCardAvailable() && FileUtil.isFileExist(filePath(), fileName(userId));
	}

	private String filePath() {
		return FileUtil.getSdCardPath() + "/velrito/BHTH";
	}

	private String fileName(String userId) {
		// User id 42 gives service_42.db.
		return "service_" + userId + ".db";
	}

	private String toJson(VelritoUserService userService) {
		try {
			return userService.getServerInfo().toJson().toString();
		} catch (JSONException e) {
			// A JSON error while serialising becomes an unchecked exception, whereas parse turns
			// errors into null.
			throw new IllegalStateException(e);
		}
	}

	private VelritoUserService parse(String userId, String json) {
		if (json == null) {
			return null;
		}
		try {
			VelritoUserService userService = new VelritoUserService();
			userService.setUserId(userId);
			userService.setServerInfo(VelritoServerInfo.fromJson(new JSONObject(json)));
			return userService;
		} catch (JSONException e) {
			// Stored text that does not parse reads as no saved server.
			return null;
		}
	}
}

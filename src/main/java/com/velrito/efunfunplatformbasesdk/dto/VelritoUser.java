/*
 * Holds one platform account as five strings, built from a "userinfo" JSON object by fromJson.
 * Being Serializable lets screens pass it as an intent extra, as the bind screen does with
 * "userinfo".
 */
package com.velrito.efunfunplatformbasesdk.dto;

import java.io.Serializable;
import org.json.JSONObject;

/** A platform account as the server returns it; state "1" marks a guest. */
public class VelritoUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String loginId;
	private String userType;
	private String value;
	private String sessionid;
	private String state;

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/** Reads a "userinfo" object of the platform server. */
	public static VelritoUser fromJson(JSONObject json) {
		VelritoUser user = new VelritoUser();
		// optString turns absent keys into empty strings, so no field of a parsed user is null.
		user.setLoginId(json.optString("loginId"));
		user.setUserType(json.optString("userType"));
		user.setValue(json.optString("value"));
		user.setSessionid(json.optString("sessionid"));
		user.setState(json.optString("state"));
		return user;
	}

	@Override
	public String toString() {
		// Leaves out value and sessionid, so printing a user does not expose its session.
		return "VelritoUser[loginId=" + loginId + ", userType=" + userType + ", state=" + state + "]";
	}
}

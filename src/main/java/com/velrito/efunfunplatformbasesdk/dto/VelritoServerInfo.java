/*
 * Holds one game server's fields as strings. fromJson fills them from a "serverinfo" JSON object
 * and toJson writes them back under the same eleven keys. history is handled by neither of them,
 * so it stays false unless a caller sets it. Being Serializable, the object can travel inside
 * intents or saved state as a whole.
 */
package com.velrito.efunfunplatformbasesdk.dto;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/** A game server (zone); status "0" is open, any other is in maintenance. */
public class VelritoServerInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String serverid;
	private String name;
	private String address;
	private String port;
	private String game;
	private String type;
	private String iswalled;
	private String vers;
	private String md5;
	private String status;
	private String info;
	/**
	 * Not read by fromJson nor written by toJson, so a server built from a reply always starts
	 * with false here.
	 */
	private boolean history;

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIswalled() {
		return iswalled;
	}

	public void setIswalled(String iswalled) {
		this.iswalled = iswalled;
	}

	public String getVers() {
		return vers;
	}

	public void setVers(String vers) {
		this.vers = vers;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public boolean isHistory() {
		return history;
	}

	public void setHistory(boolean history) {
		this.history = history;
	}

	/** Reads a "serverinfo" object of the platform server. */
	public static VelritoServerInfo fromJson(JSONObject json) {
		VelritoServerInfo s = new VelritoServerInfo();
		// optString yields an empty string for an absent key, so after fromJson no field is null;
		// for example, a reply without "md5" gives md5 = "".
		s.setServerid(json.optString("serverid"));
		s.setName(json.optString("name"));
		s.setAddress(json.optString("address"));
		s.setPort(json.optString("port"));
		s.setGame(json.optString("game"));
		s.setType(json.optString("type"));
		s.setIswalled(json.optString("iswalled"));
		s.setVers(json.optString("vers"));
		s.setMd5(json.optString("md5"));
		s.setStatus(json.optString("status"));
		s.setInfo(json.optString("info"));
		return s;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// JSONObject.put with a null value removes the key rather than storing null, so a server
		// whose fields were never set produces fewer keys. A fromJson result keeps all eleven,
		// since its fields are "" and not null.
		json.put("serverid", serverid);
		json.put("name", name);
		json.put("address", address);
		json.put("port", port);
		json.put("game", game);
		json.put("type", type);
		json.put("iswalled", iswalled);
		json.put("vers", vers);
		json.put("md5", md5);
		json.put("status", status);
		json.put("info", info);
		return json;
	}
}

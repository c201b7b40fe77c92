package com.velrito.core;

import java.util.Map;

/**
 * A reply of the platform server as the actions hand it to their observers: the request type
 * and the reply's fields, which always hold "code".
 */
public class Form {
	private final int requestType;
	private final Map<String, Object> data;

	public Form(int requestType, Map<String, Object> data) {
		this.requestType = requestType;
		this.data = data;
	}

	public int getRequestType() {
		return requestType;
	}

	public Map<String, Object> getData() {
		return data;
	}
}

/* Stand-in for the Facebook SDK's error (the real SDK is served only as an AAR). */
package com.facebook;

public class FacebookException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}

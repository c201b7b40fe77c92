/* Stand-in for AppsFlyer's event names (served only as an AAR). */
package com.appsflyer;

public class AFInAppEventType {
	public static final String PURCHASE = "af_purchase";
}

/* Stand-in for AppsFlyer's event parameter names (served only as an AAR). */
package com.appsflyer;

public class AFInAppEventParameterName {
	public static final String REVENUE = "af_revenue";
}

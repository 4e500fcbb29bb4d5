// Stand-in for Play services' GooglePlayServicesUtil: answers from the PackageManager whether the
// Play services package is installed.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil {
	/** Play services are installed. */
	private static final int SUCCESS = 0;
	/** Play services are missing. */
	private static final int SERVICE_MISSING = 1;

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return SERVICE_MISSING;
		}
	}
}

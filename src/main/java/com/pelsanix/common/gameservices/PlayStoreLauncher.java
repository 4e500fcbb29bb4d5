/*
 * Dialog click handler that opens the store details page for the com.google.android.gms package in
 * a new task, first through a market URI and, if no activity handles that, through the web URL.
 */
package com.pelsanix.common.gameservices;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PlayStoreLauncher implements DialogInterface.OnClickListener {

	final Billing billing;

	PlayStoreLauncher(final Billing billing) {
		this.billing = billing;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			intent.setData(Uri.parse("market://apps/details?id=com.google.android.gms"));
			billing.activity.startActivity(intent);
		} catch (ActivityNotFoundException ex1) {
			// Only ActivityNotFoundException triggers the web fallback; any failure there is
			// printed, not thrown.
			try {
				intent.setData(
						Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms"));
				billing.activity.startActivity(intent);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}

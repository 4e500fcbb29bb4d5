/*
 * Binds the billing service to a Billing object: on connect, unless that object is already
 * disposed, it stores the service interface and asks for purchases; on disconnect it clears the
 * service.
 */
package com.pelsanix.common.gameservices;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection {

	final Billing billing;

	BillingServiceConnection(final Billing billing) {
		this.billing = billing;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (!billing.disposed) {
			billing.service = IInAppBillingService.Stub.asInterface(service);
			billing.getPurchases();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		billing.service = null;
	}
}

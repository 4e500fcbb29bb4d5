// Stand-in for the billing AIDL's generated stub: a Binder that is a BillingService, and
// asInterface for the BillingService behind a binder of this process.
package com.a.a.a;

import android.os.Binder;
import android.os.IBinder;

import com.vending.billing.service.BillingService;

public abstract class b extends Binder implements BillingService {
	protected b() {
		attachInterface(this, DESCRIPTOR);
	}

	/** The BillingService behind the binder; null for none. */
	public static BillingService a(IBinder binder) {
		return binder == null ? null : (BillingService) binder.queryLocalInterface(DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}

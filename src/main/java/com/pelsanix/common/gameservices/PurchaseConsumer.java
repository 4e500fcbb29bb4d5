/*
 * Background thread that consumes one purchase's token through the billing service and reports the
 * outcome via Purchase.finish, saving purchases only after a successful consume.
 */
package com.pelsanix.common.gameservices;

import android.os.RemoteException;

class PurchaseConsumer extends Thread {

	final Purchase purchase;
	final Billing billing;

	PurchaseConsumer(Billing billing, Purchase purchase) {
		this.billing = billing;
		this.purchase = purchase;
	}

	void consumeToken(String token) throws Billing.BillingException {
		int result;

		// Null or empty tokens fail before any remote call; any non-zero response is also treated
		// as failure.
		if (token == null || token.isEmpty()) {
			throw new Billing.BillingException("bad token");
		}

		try {
			result = billing.service.consumePurchase(3, billing.activity.getPackageName(), token);
		} catch (RemoteException e) {
			throw new Billing.BillingException(e);
		}

		if (result != 0) {
			throw new Billing.BillingException("bad response: " + result);
		}
	}

	@Override
	public void run() {

		try {
			this.consumeToken(this.purchase.getToken());
			this.purchase.finish(true);
			this.billing.savePurchases();
		} catch (Billing.BillingException e) {
			this.purchase.finish(false);
			e.printStackTrace();
		}
	}
}

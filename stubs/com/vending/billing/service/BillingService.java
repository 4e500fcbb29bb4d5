// Stand-in for the Play Store's in-app billing AIDL interface (version 3): the four calls that
// Billing and PurchaseConsumer make.
package com.vending.billing.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BillingService extends IInterface {
	String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	/** Consumes a purchase token. */
	int b(int apiVersion, String packageName, String purchaseToken) throws RemoteException;
}

/*
 * Callback receiving whether a purchase or consume step succeeded.
 */
package com.pelsanix.common.gameservices;

public interface PurchaseListener {
	void onResult(boolean succeeded);
}

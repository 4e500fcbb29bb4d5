/*
 * Holds one store item's identity, details, token and purchased flag, and routes purchase outcomes
 * to its listener. handleResult records a result and either asks Billing to consume the item or
 * reports to the listener; finish reports the consume outcome. The listener and needsConsume are
 * transient, so a deserialized copy has listener null and needsConsume false.
 */
package com.pelsanix.common.gameservices;

import java.io.Serializable;

public final class Purchase implements Serializable {

	private static final long serialVersionUID = -3659877432709010622L;

	private final String mSku;

	private transient PurchaseListener listener = null;
	private transient boolean needsConsume;

	private String mPrice = null;
	private String mTitle = null;
	private String mDescription = null;

	private String mToken = null;
	private boolean mIsPurchased = false;

	Purchase(String sku, String price, String title, String description) {
		this.mSku = sku;
		this.needsConsume = false;
		setDetails(price, title, description);
	}

	public Purchase(String sku, boolean needsConsume, PurchaseListener listener) {
		this.mSku = sku;
		this.needsConsume = needsConsume;
		this.listener = listener;
	}

	String getSku() {
		return mSku;
	}

	void notifyListener() {
		if (mIsPurchased && listener != null) {
			listener.onResult(true);
		}
	}

	/**
	 * Copies only non-null strings and the listener from saved, and flags only when true, so
	 * merging never clears a value: a saved copy with mIsPurchased false leaves true here
	 * unchanged.
	 */
	void mergeFrom(Purchase saved) {
		if (saved.listener != null) {
			this.listener = saved.listener;
		}
		if (saved.mToken != null) {
			this.mToken = saved.mToken;
		}
		if (saved.mPrice != null) {
			this.mPrice = saved.mPrice;
		}
		if (saved.mTitle != null) {
			this.mTitle = saved.mTitle;
		}
		if (saved.mDescription != null) {
			this.mDescription = saved.mDescription;
		}
		if (saved.mIsPurchased) {
			this.mIsPurchased = true;
		}
		if (saved.needsConsume) {
			this.needsConsume = true;
		}
	}

	void setDetails(String price, String title, String description) {
		this.mPrice = price;
		this.mTitle = title;
		this.mDescription = description;
	}

	void finish(boolean result) {
		if (result) {
			// A successful finish clears mIsPurchased; a failed one leaves it as is.
			mIsPurchased = false;
		}
		this.listener.onResult(result);
	}

	void handleResult(boolean isPurchased, String token, Billing billing) {
		if (isPurchased) {
			this.mIsPurchased = true;
		}
		if (token != null) {
			this.mToken = token;
		}
		if (this.needsConsume) {
			billing.consume(this);
		} else if (this.listener != null) {
			this.listener.onResult(isPurchased);
		}
	}

	boolean isPurchased() {
		return mIsPurchased;
	}


	String getToken() {
		return mToken;
	}
}

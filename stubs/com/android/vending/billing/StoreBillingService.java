// Stand-in for the Play Store's billing service (no store here). It answers unpaid: it lists the
// SKUs it sells, nothing is owned and a purchase is cancelled, as nobody can pay here. Only a
// test's own call to setOwned marks a SKU owned; its purchase then carries no valid signature.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StoreBillingService extends IInAppBillingService.Stub {
	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_ITEM_ALREADY_OWNED = 7;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	private static final List<String> SOLD = Arrays.asList("no_ads");

	/** Owned SKUs and their purchase tokens. */
	private final Map<String, String> owned = new HashMap<>();

	/** For tests: marks a SKU owned, as if bought on another device. */
	public void setOwned(String sku) {
		owned.put(sku, "token-" + sku);
	}

	private static Bundle response(int code) {
		final Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}

	private static String json(String... pairs) {
		final JSONObject object = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				object.put(pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return object.toString();
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		final ArrayList<String> details = new ArrayList<>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (SOLD.contains(sku)) {
				details.add(json("productId", sku, "type", type, "price", "$0.99", "title", sku, "description", sku));
			}
		}
		final Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		final ArrayList<String> skus = new ArrayList<>();
		final ArrayList<String> data = new ArrayList<>();
		final ArrayList<String> signatures = new ArrayList<>();
		for (Map.Entry<String, String> entry : owned.entrySet()) {
			skus.add(entry.getKey());
			data.add(json("productId", entry.getKey(), "packageName", packageName, "purchaseToken", entry.getValue()));
			// Nothing here holds the key that the app's billing key belongs to.
			signatures.add("");
		}
		final Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		return response(owned.containsKey(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_USER_CANCELED);
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.values().remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}
}

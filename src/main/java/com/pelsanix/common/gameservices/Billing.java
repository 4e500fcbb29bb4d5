/*
 * Tracks in-app purchases through the Play billing service with one static SKU-to-Purchase map
 * that every Billing object shares. getPurchases merges the caller's initial purchases into the
 * map and then overlays a copy saved in an encrypted file. When Play services, a network and a
 * bound service are all present, it also queries SKU details and owned items and saves the map
 * back. connect binds the service with a BillingServiceConnection given this object; while service
 * is null, isBillingAvailable is false and no online work runs. Purchases started by
 * launchPurchaseFlow come back through handleActivityResult, which checks the signed data and
 * updates the matching Purchase.
 */
package com.pelsanix.common.gameservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.android.vending.billing.IInAppBillingService;
import com.pelsanix.One_A9_HD_Wallpapers.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Billing {
	/**
	 * Raised by the query steps; getPurchases catches it and only prints the trace, so the local
	 * data still counts.
	 */
	static final class BillingException extends Exception {
		private static final long serialVersionUID = -4463058626913286893L;

		BillingException(String message) {
			super(message);
		}

		BillingException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * Static, so all Billing instances and the saved file share one map keyed by the productId SKU
	 * string.
	 */
	private static final Map purchaseMap = new HashMap();

	/**
	 * A missing code counts as 0, which this class treats as success; Long values are narrowed to
	 * int, and any other type throws IllegalStateException.
	 */
	private static int getResponseCodeFromIntent(Intent intent) {
		Object value = intent.getExtras().get("RESPONSE_CODE");
		int responseCode;
		if (value == null) {
			responseCode = 0;
		} else if (value instanceof Integer) {
			responseCode = ((Integer) value).intValue();
		} else if (value instanceof Long) {
			responseCode = (int) ((Long) value).longValue();
		} else {
			throw new IllegalStateException("Unexpected type for intent response code: " + value.getClass().getName());
		}
		return responseCode;
	}

	/**
	 * Same rules as the intent version, read directly from a bundle.
	 */
	private static int getResponseCodeFromBundle(Bundle bundle) {
		Object value = bundle.get("RESPONSE_CODE");
		int responseCode;
		if (value == null) {
			responseCode = 0;
		} else if (value instanceof Integer) {
			responseCode = ((Integer) value).intValue();
		} else if (value instanceof Long) {
			responseCode = (int) ((Long) value).longValue();
		} else {
			throw new IllegalStateException("Unexpected type for bundle response code: " + value.getClass().getName());
		}
		return responseCode;
	}

	boolean disposed = false;
	final Activity activity;

	IInAppBillingService service = null;
	/**
	 * On a miss this runs a full getPurchases refresh, with the file read and, when available, the
	 * service queries, then looks again; an unknown SKU can still yield null.
	 */
	private Purchase getPurchase(String sku) {
		Purchase purchase = (Purchase) purchaseMap.get(sku);
		if (purchase == null) {
			getPurchases();
			purchase = (Purchase) purchaseMap.get(sku);
		}
		return purchase;
	}
	private ServiceConnection serviceConnection = null;
	private String publicKey = null;
	private StreamCipher streamCipher = null;
	private final Purchase[] initialPurchases;

	public Billing(Activity activity, String publicKey, Purchase[] initialPurchases) {
		this.activity = activity;
		streamCipher = new StreamCipher(activity);
		this.publicKey = publicKey;
		this.initialPurchases = initialPurchases;
	}
	private InputStream decryptStream(InputStream inputStream) {
		return streamCipher.decryptStream(inputStream);
	}
	private OutputStream encryptStream(OutputStream outputStream) {
		return streamCipher.encryptStream(outputStream);
	}
	/**
	 * purchaseState 0 counts as purchased, and the token is read from token or else purchaseToken.
	 * The Purchase gets true only when the signature also verifies against publicKey; for example,
	 * state 0 with a bad signature reports false. JSON errors are printed and leave the purchase
	 * unchanged.
	 */
	private void handlePurchaseData(String purchaseData, String signature) {
		try {
			JSONObject jsonObject = new JSONObject(purchaseData);
			String sku = jsonObject.optString("productId");
			boolean purchased = jsonObject.optInt("purchaseState") == 0;
			String token = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
			Purchase p = (Purchase) purchaseMap.get(sku);
			p.handleResult(SignatureVerifier.verify(publicKey, purchaseData, signature) && purchased, token, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Details are fetched first, so SKUs named in the details reply already have map entries when
	 * the owned items are applied.
	 */
	private void queryInventory(ArrayList skus) throws Billing.BillingException {
		try {
			querySkuDetails(skus);
			restorePurchases();
		} catch (RemoteException re) {
			throw new BillingException(re);
		}
	}
	/**
	 * Updates price, title and description on an existing entry, or adds a new Purchase for a SKU
	 * not yet in the map; missing JSON keys become empty strings through optString.
	 */
	private static void parseSkuDetails(String s) {
		try {
			JSONObject o = new JSONObject(s);
			String sku = o.optString("productId");
			String price = o.optString("price");
			String title = o.optString("title");
			String description = o.optString("description");
			Purchase p = (Purchase) purchaseMap.get(sku);
			if (p != null) {
				p.setDetails(price, title, description);
			} else {
				purchaseMap.put(sku, new Purchase(sku, price, title, description));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty SKU list skips the call. A reply without DETAILS_LIST throws with its response
	 * code.
	 */
	private void querySkuDetails(ArrayList skus) throws RemoteException, Billing.BillingException {
		if (!skus.isEmpty()) {
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skus);
			Bundle skuDetails = service.getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);

			if (!skuDetails.containsKey("DETAILS_LIST")) {
				int response = getResponseCodeFromBundle(skuDetails);
				throw new BillingException("Bad Response: " + response);
			}

			Iterator i = skuDetails.getStringArrayList("DETAILS_LIST").iterator();
			while (i.hasNext()) {
				parseSkuDetails((String) i.next());
			}
		}
	}

	/**
	 * Checks run in order and stop at the first failure: Play services, then network, then the
	 * bound service. With silentFail false, only the first failing check can show a dialog.
	 */
	private boolean isBillingAvailable(boolean silentFail) {
		return checkGooglePlayServices(silentFail) && isNetworkAvailable(silentFail) && service != null;
	}
	private void restorePurchases() throws RemoteException, Billing.BillingException {
		String continuationToken = null;
		// Owned items come in pages; keep asking while a continuation token is returned
		do {
			Bundle ownedItems = service.getPurchases(3, activity.getPackageName(), "inapp",
					continuationToken);

			int response = getResponseCodeFromBundle(ownedItems);
			if (response != 0) {
				throw new BillingException("getResponseCodeFromBundle error: " + response);
			}

			if (!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST") || !ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST")
					|| !ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
				throw new BillingException("Bad Response");
			}

			ArrayList purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

			// The two lists are paired by index: entry i of each describes the same purchase.
			for (int i = 0, l = purchaseDataList.size(); i < l; i++) {
				handlePurchaseData((String) purchaseDataList.get(i), (String) signatureList.get(i));
			}

			continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
		} while (continuationToken != null);
	}
	/**
	 * A connecting network counts as available; with silentFail false an offline device gets an
	 * error dialog.
	 */
	private boolean isNetworkAvailable(boolean silentFail) {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

		boolean available = networkInfo != null && networkInfo.isConnectedOrConnecting();
		if (!available && !silentFail) {
			showErrorDialog(activity.getString(R.string.common_google_play_services_network_error_text), null);
		}
		return available;
	}

	/**
	 * Reads the Object[] that savePurchases writes, through the decrypting stream. Unknown SKUs
	 * are added and known ones merged. A missing file or bad data is printed and ignored, and
	 * entries already in the map stay.
	 */
	private void loadPurchases() {

		try {
			ObjectInput oin = new ObjectInputStream(decryptStream(
					new FileInputStream(new File(activity.getFilesDir() + "/purchases"))));
			try {
				Object o = oin.readObject();
				for (Object item : (Object[]) o) {
					Purchase p = (Purchase) item;
					Purchase existing = (Purchase) purchaseMap.get(p.getSku());
					if (existing == null) {
						purchaseMap.put(p.getSku(), p);
					} else {
						existing.mergeFrom(p);
					}
				}
			} finally {
				oin.close();
			}
		} catch (IOException | ClassNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes every map value as one Object[] through the encrypting stream to the file
	 * loadPurchases reads; errors are only printed.
	 */
	final void savePurchases() {
		try {
			ObjectOutput oout = new ObjectOutputStream(encryptStream(new FileOutputStream(new File(activity.getFilesDir()
					+ "/purchases"))));
			try {
				oout.writeObject(purchaseMap.values().toArray());
			} finally {
				oout.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Initial purchases are merged first, so their SKUs form the query list and exist in the map
	 * before file and service data are applied. The file is saved after any service attempt, even
	 * one that threw. Initial purchases are notified in every case, then the map's values are
	 * returned.
	 */
	public Collection getPurchases() {

		ArrayList skus = new ArrayList(initialPurchases.length);
		for (Purchase p : initialPurchases) {
			skus.add(p.getSku());
			Purchase existing = (Purchase) purchaseMap.get(p.getSku());
			if (existing == null) {
				purchaseMap.put(p.getSku(), p);
			} else {
				existing.mergeFrom(p);
			}
		}

		loadPurchases();
		if (isBillingAvailable(true)) {
			try {
				queryInventory(skus);
			} catch (BillingException e) {
				e.printStackTrace();
			}
			savePurchases();
		}
		for (Purchase p : initialPurchases) {
			p.notifyListener();
		}
		return purchaseMap.values();
	}

	/**
	 * Throws after disconnect and does nothing while a service is held. Binds only when the Play
	 * Store service resolves.
	 */
	public void connect() {
		if (disposed) {
			throw new IllegalStateException("Billing was disposed of, so it cannot be used.");
		}
		if (service == null) {
			serviceConnection = new BillingServiceConnection(this);
			Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			intent.setPackage("com.android.vending");
			List intentServices = activity.getPackageManager().queryIntentServices(
					intent, 0);
			// With a null query result the connection is dropped, so disconnect later skips
			// unbinding; an empty list binds nothing.
			if (intentServices == null) {
				serviceConnection = null;
			} else if (!intentServices.isEmpty()) {
				activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
		}
	}

	public void consume(Purchase purchase) {
		new PurchaseConsumer(this, purchase).start();
	}

	/**
	 * The dialog has one close button; a null listener just dismisses it.
	 */
	public void showErrorDialog(CharSequence message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setNeutralButton(R.string.close, listener).show();
	}

	/**
	 * When billing is unavailable this only shows the dialog of the first failed check. A nonzero
	 * response ends the flow at once, and only response 7 is reported as success. A failure to
	 * reach the service or send the intent reports failure to the Purchase.
	 */
	public void launchPurchaseFlow(String sku) {
		if (isBillingAvailable(false)) {

			Purchase purchase = getPurchase(sku);
			try {
				Bundle buyIntentBundle = service.getBuyIntent(3,
						activity.getPackageName(), sku, "inapp", "");

				int response = getResponseCodeFromBundle(buyIntentBundle);
				if (response != 0) {
					purchase.handleResult(response == 7, null, this);
				} else {
					PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
					// The result comes back through handleActivityResult with request code 10034
					activity.startIntentSenderForResult(pendingIntent
							.getIntentSender(), 10034, new Intent(), 0, 0, 0);
				}
			} catch (IntentSender.SendIntentException | RemoteException ex) {
				ex.printStackTrace();
				purchase.handleResult(false, null, this);
			}
		}
	}

	/**
	 * Returns true for request 10034 with an intent, even when the purchase failed.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
		boolean finished = false;

		if ((requestCode == 10034) && (intent != null)) {
			finished = true;
			// Purchase data is applied only when the result code is OK, the response is 0 and both
			// extras are present; otherwise nothing changes.
			int response = getResponseCodeFromIntent(intent);
			String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = intent.getStringExtra("INAPP_DATA_SIGNATURE");

			if ((resultCode == Activity.RESULT_OK) && (response == 0) && purchaseData != null
					&& signature != null) {
				handlePurchaseData(purchaseData, signature);
			}
		}
		return finished;
	}

	/**
	 * May trigger a full refresh through getPurchase when the SKU is not yet in the map.
	 */
	public boolean isPurchased(String sku) {
		Purchase purchase = getPurchase(sku);
		return (purchase != null) && (purchase.isPurchased());
	}

	/**
	 * A result of 0 means Play services are usable; otherwise, unless silent, a dialog offers
	 * PlayStoreLauncher as the install action.
	 */
	boolean checkGooglePlayServices(boolean silentFail) {
		boolean available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == 0;
		if ((!available) && (!silentFail)) {
			new AlertDialog.Builder(activity).setMessage(
					R.string.common_google_play_services_notification_needs_update_title)
					.setPositiveButton(R.string.common_google_play_services_install_button,
							new PlayStoreLauncher(this)).setNegativeButton(R.string.close, null).show();
		}

		return available;
	}

	/**
	 * Unbind errors are printed and ignored; the object is marked disposed and its fields cleared
	 * whether or not a connection existed.
	 */
	public void disconnect() {
		if (serviceConnection != null) {
			try {
				activity.unbindService(serviceConnection);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		disposed = true;
		serviceConnection = null;
		service = null;
	}
}

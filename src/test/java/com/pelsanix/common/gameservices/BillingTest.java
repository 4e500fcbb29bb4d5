package com.pelsanix.common.gameservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.android.vending.billing.StoreBillingService;
import com.pelsanix.AppTest;
import com.pelsanix.Host;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Billing with a key pair of the test's own, so that the test can sign what the store would. */
public class BillingTest extends AppTest {
	/**
	 * productId no_ads with purchaseState 0 and the token that the consume test spends.
	 */
	private static final String DATA = "{\"productId\":\"no_ads\",\"purchaseState\":0,\"purchaseToken\":\"token-no_ads\"}";

	/**
	 * JUnit makes a new instance per test, so every test signs with a fresh 1024-bit pair.
	 */
	private final KeyPair keys = keyPair();
	private final String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Boolean> results = new ArrayList<>();
	private final CountDownLatch reported = new CountDownLatch(1);

	private static KeyPair keyPair() {
		try {
			final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			return generator.generateKeyPair();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Signs as SignatureVerifier checks: SHA1withRSA over the UTF-8 bytes, base64 without line
	 * breaks.
	 */
	private String sign(String data) throws Exception {
		final Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(data.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	private Billing billing(boolean consumable) {
		final Billing billing = new Billing(activity, publicKey, new Purchase[] { new Purchase("no_ads", consumable,
				new PurchaseListener() {
					@Override
					public void onResult(boolean succeeded) {
						results.add(succeeded);
						reported.countDown();
					}
				}) });
		billing.isPurchased("no_ads");
		return billing;
	}

	private static Intent purchase(String data, String signature) {
		// The two extras passed to handleActivityResult as the store's result: the purchase JSON
		// and its signature.
		return new Intent().putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature);
	}

	@Test
	public void aSignedPurchaseCountsAndIsKeptOfflineInTheEncryptedFile() throws Exception {
		Billing billing = billing(false);
		assertFalse(billing.isPurchased("no_ads"));

		// 10034 is the request code this test's handleActivityResult calls accept; code 1 is
		// refused in the next test.
		assertTrue(billing.handleActivityResult(10034, Activity.RESULT_OK, purchase(DATA, sign(DATA))));
		assertTrue(billing.isPurchased("no_ads"));
		assertEquals(List.of(true), results);

		// A store query saves what is known; a new process offline restores it from the file.
		Host.installPlayServices();
		billing.service = new StoreBillingService();
		billing.getPurchases();
		final byte[] file = Files.readAllBytes(new File(activity.getFilesDir(), "purchases").toPath());
		// The product id must not appear in the file's bytes read one-to-one as characters.
		assertFalse(new String(file, StandardCharsets.ISO_8859_1).contains("no_ads"));
		// Clears Billing.purchaseMap, so the purchase seen by the new Billing can only come from
		// the file.
		Host.newProcess();
		billing = new Billing(activity, publicKey, new Purchase[] { new Purchase("no_ads", false, null) });
		assertTrue(billing.isPurchased("no_ads"));
	}

	@Test
	public void tamperedUnsignedOrFailedPurchasesDoNotCount() throws Exception {
		final Billing billing = billing(false);

		// Adding a space changes the signed bytes, so the unchanged signature no longer verifies.
		billing.handleActivityResult(10034, Activity.RESULT_OK, purchase(DATA.replace("no_ads\",", "no_ads\" ,"), sign(DATA)));
		billing.handleActivityResult(10034, Activity.RESULT_OK, purchase(DATA, ""));
		billing.handleActivityResult(10034, Activity.RESULT_CANCELED, purchase(DATA, sign(DATA)));
		assertFalse(billing.handleActivityResult(1, Activity.RESULT_OK, purchase(DATA, sign(DATA))));

		assertFalse(billing.isPurchased("no_ads"));
		// Only two of the four calls reach the listener, both with false.
		assertEquals(List.of(false, false), results);
	}

	@Test
	public void signatureRules() throws Exception {
		final String signature = sign(DATA);
		assertTrue(SignatureVerifier.verify(publicKey, DATA, signature));
		assertFalse(SignatureVerifier.verify(publicKey, DATA + " ", signature));
		assertFalse(SignatureVerifier.verify(Base64.encodeToString(keyPair().getPublic().getEncoded(), Base64.NO_WRAP),
				DATA, signature));
		assertFalse(SignatureVerifier.verify("", DATA, signature));
		assertFalse(SignatureVerifier.verify("not a key!", DATA, signature));
		assertFalse(SignatureVerifier.verify(publicKey, DATA, "garbled!"));
		// A null signature ends in verify's catch-all and gives false.
		assertFalse(SignatureVerifier.verify(publicKey, DATA, null));
	}

	@Test
	public void consumeSpendsTheOwnedItemOnce() throws Exception {
		final StoreBillingService store = new StoreBillingService();
		store.setOwned("no_ads");
		final Billing billing = billing(true);
		billing.service = store;

		billing.handleActivityResult(10034, Activity.RESULT_OK, purchase(DATA, sign(DATA)));
		// The latch lets the test wait up to five seconds for the listener's single report.
		assertTrue(reported.await(5, TimeUnit.SECONDS));
		assertEquals(List.of(true), results);
		// With consumable set the item is spent after the report, so it no longer counts as
		// purchased.
		assertFalse(billing.isPurchased("no_ads"));
		assertEquals(8, store.consumePurchase(3, activity.getPackageName(), "token-no_ads"));
	}

	@Test(expected = IllegalStateException.class)
	public void disconnectIsForGood() {
		final Billing billing = billing(false);
		billing.disconnect();
		billing.connect();
	}
}

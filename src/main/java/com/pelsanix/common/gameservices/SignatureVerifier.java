package com.pelsanix.common.gameservices;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a store reply against the app's billing key.
 */
final class SignatureVerifier {

	private SignatureVerifier() {
	}

	/**
	 * True only when base64Signature is a SHA1withRSA signature of signedData under the base64
	 * X.509 key. A missing, garbled or wrong key or signature gives false.
	 */
	static boolean verify(String base64PublicKey, String signedData, String base64Signature) {
		try {
			final PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			final Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			signature.update(signedData.getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.decode(base64Signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}

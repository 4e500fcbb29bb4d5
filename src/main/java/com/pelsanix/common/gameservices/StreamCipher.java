/*
 * Wraps streams in AES/CBC/PKCS5Padding encryption or decryption using one key per instance and a
 * fixed IV. The key is read lazily from a file named sec in the app's files directory, or
 * generated as a 128-bit AES key and written there when that file can't be read. Because both
 * directions use the same key and IV, data written through encryptStream reads back through
 * decryptStream while that file survives; a lost key file means a new key and unreadable old data.
 */
package com.pelsanix.common.gameservices;

import android.content.Context;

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
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class StreamCipher {

    private final Context context;
    private Key secretKey = null;

    private final static AlgorithmParameterSpec ivSpec =
            new IvParameterSpec("5y23grh683t@$#h6".getBytes());

    StreamCipher(Context context) {
        this.context = context;
    }

    private Key getOrCreateKey() {

        try {
            // Storage is touched only while no key is cached; once one is set it is returned
            // directly.
            if (this.secretKey == null) {
                loadKey();
                // loadKey leaves secretKey null on any read failure, including a missing file,
                // which leads to generating and saving a new key.
                if (this.secretKey == null) {
                    final KeyGenerator kgen = KeyGenerator.getInstance("AES");
                    kgen.init(128);
                    this.secretKey = kgen.generateKey();
                    saveKey();
                }
            }
            return this.secretKey;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
		return null;
    }

    private Cipher createCipher(final int mode) {

        try {
            Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // A new Cipher is built per stream, so streams don't share cipher state.
            aesCipher.init(mode, getOrCreateKey(), ivSpec);
            return aesCipher;

        } catch (NoSuchAlgorithmException | NoSuchPaddingException |
                InvalidKeyException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
		// Any setup failure is printed and yields null.
		return null;
    }

    private void saveKey() {
        try {
            final ObjectOutput out =
					new ObjectOutputStream(new FileOutputStream(new File(this.context.getFilesDir() + "/sec")));
            try {
                // The key bytes are written as one serialized byte array, the form that loadKey's
                // readObject cast expects.
                out.writeObject(this.secretKey.getEncoded());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadKey() {
        try {
			final ObjectInput in =
					new ObjectInputStream(new FileInputStream(new File(this.context.getFilesDir() + "/sec")));
            try {
                byte[] array = (byte[]) in.readObject();
                this.secretKey = new SecretKeySpec(array, "AES");
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public InputStream decryptStream(InputStream fileIn) {
        return new CipherInputStream(fileIn, createCipher(Cipher.DECRYPT_MODE));
    }

    public OutputStream encryptStream(OutputStream fileOut) {
        return new CipherOutputStream(fileOut, createCipher(Cipher.ENCRYPT_MODE));
    }

}

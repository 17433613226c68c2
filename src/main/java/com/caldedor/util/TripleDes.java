/*
 * Encrypts byte arrays with Triple DES under one key, generated lazily on first use and kept in a
 * static field for the rest of the process.
 */
package com.caldedor.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class TripleDes {
	private static SecretKey secretKey;

	private static SecretKey getSecretKey() {
		if (secretKey == null) {
			// The second null check inside the lock stops two threads from both generating a key.
			synchronized (TripleDes.class) {
				if (secretKey == null) {
					try {
						KeyGenerator kg = KeyGenerator.getInstance("DESede");
						kg.init(new SecureRandom("abc".getBytes()));
						secretKey = kg.generateKey();
					} catch (NoSuchAlgorithmException e) {
						// On failure the key stays null, and the next call tries again.
						e.printStackTrace();
					}
				}
			}
		}
		return secretKey;
	}

	public static byte[] encrypt(byte[] src) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKey securekey = getSecretKey();

		// Only the algorithm is named, so the mode and padding are the provider's defaults.
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.ENCRYPT_MODE, securekey);
		return cipher.doFinal(src);
	}

}

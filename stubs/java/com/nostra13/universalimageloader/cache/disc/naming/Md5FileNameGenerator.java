// Stand-in for Universal Image Loader (modified copy used by the app): names disc-cache files by
// the MD5 of the image URI.
package com.nostra13.universalimageloader.cache.disc.naming;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator {

	public String generate(String imageUri) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(imageUri.getBytes());
			return new BigInteger(1, md5).toString(36);
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(imageUri.hashCode());
		}
	}
}

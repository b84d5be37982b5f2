package com.selnenia.adsdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileNameUtils {

	/**
	 * Names the cache file of a url: the md5 of the url in hex.
	 */
	public static String toFileName(String url) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// String.valueOf turns a null url into "null", which is hashed like any other url.
			byte[] hash = digest.digest(String.valueOf(url).getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				// OR-ing 0x100 gives three hex digits, so substring(1) keeps two with any leading
				// zero, e.g. 0x0a gives "10a" and then "0a".
				sb.append(Integer.toHexString((hash[i] & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}

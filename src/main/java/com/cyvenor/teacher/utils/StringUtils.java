/*
 * Hashes a string with MD5 for request signing and returns the digest as hex text.
 */
package com.cyvenor.teacher.utils;

import java.security.MessageDigest;

public class StringUtils {

	/**
	 * MD5 of the UTF-8 bytes as lower case hex.
	 */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff and padding to two digits keeps leading zeros, so the result
				// is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

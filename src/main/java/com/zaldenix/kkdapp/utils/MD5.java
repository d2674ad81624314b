/*
 * Computes MD5 digests of a string's UTF-8 bytes, or of a file read in chunks. toHex renders both
 * as 32 lowercase hex digits.
 */
package com.zaldenix.kkdapp.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex digits.
 */
public class MD5 {

	/** MD5 of the text's UTF-8 bytes. */
	public static String Md5(String text) {
		MessageDigest md = newDigest();
		try {
			// Java always supports UTF-8, so the catch only satisfies the checked exception. A
			// null text throws NullPointerException.
			md.update(text.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return toHex(md.digest());
	}

	/** MD5 of a file's content; null when the file cannot be read. */
	public static String Md5File(String path) {
		MessageDigest md = newDigest();
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] buf = new byte[8192];
			int n;
			// Reading in 8 KB chunks keeps memory flat for large files. A missing file or a read
			// error is logged and gives null.
			while ((n = in.read(buf)) != -1) {
				md.update(buf, 0, n);
			}
			return toHex(md.digest());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The & 0xf masks undo sign extension, so the byte 0xAB (-85) gives the digits 'a'
			// then 'b'.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}

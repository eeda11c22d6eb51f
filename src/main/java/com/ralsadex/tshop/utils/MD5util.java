/*
 * Computes a file's MD5 by streaming it through a MessageDigest in 8 KB chunks, so the file is
 * never held in memory whole.
 */
package com.ralsadex.tshop.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件MD5工具类
 * 
 */
public class MD5util {

	/**
	 * The file's MD5 as 32 lower-case hex digits.
	 */
	public static String getFileMD5String(File file) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java and Android runtime provides MD5.
			throw new IllegalStateException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} finally {
			// The stream closes even when a read throws, and that IOException still reaches the
			// caller.
			in.close();
		}
		// Signum 1 makes the 16 digest bytes a positive number. %032x restores dropped leading
		// zeros, so a digest starting 0x0a still gives 32 digits.
		return String.format("%032x", new BigInteger(1, digest.digest()));
	}
}

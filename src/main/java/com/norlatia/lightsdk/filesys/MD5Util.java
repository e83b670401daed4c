/*
 * Computes a file's MD5 by streaming it through MessageDigest, then turns the 16-byte digest into
 * a 32-character lowercase hex string.
 */
package com.norlatia.lightsdk.filesys;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件MD5校验，结果为小写十六进制串，与服务端下发的md5Value比较
 */
public class MD5Util {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f' };

	public static String getFileMD5String(File file) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// A missing algorithm is turned into IOException, so callers handle a single checked
			// exception.
			throw new IOException(e.getMessage());
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[1024];
			int numRead;
			// Reads 1024 bytes at a time, so a large file is never held in memory at once; an
			// empty file gives the digest of no input.
			while ((numRead = in.read(buffer)) != -1) {
				digest.update(buffer, 0, numRead);
			}
		} finally {
			in.close();
		}
		byte[] bytes = digest.digest();
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask drops sign extension. For byte 0xAF (-81), -81 >> 4 is -6 and -6 & 0x0f is
			// 10, giving 'a'; then 0xAF & 0x0f is 15, giving 'f'.
			sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
			sb.append(HEX_DIGITS[b & 0x0f]);
		}
		return sb.toString();
	}
}

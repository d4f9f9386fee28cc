/*
 * Hashes a string with MD5 and turns the 16-byte digest into text.
 */
package com.evrilin.grandocean.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 字符串 UTF-8 字节的 MD5，32 位小写十六进制
	 */
	public static String getMD5Str(String pStr) {
		byte[] _Digest;
		try {
			_Digest = MessageDigest.getInstance("MD5").digest(pStr.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked; Java requires MD5 and UTF-8 support,
			// so callers need no try block.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		StringBuilder _Hex = new StringBuilder();
		for (byte _Byte : _Digest) {
			// & 0xff gives an int from 0 to 255, so %02x always prints two hex digits, e.g. 10
			// becomes "0a"; 16 bytes make 32 characters.
			_Hex.append(String.format("%02x", _Byte & 0xff));
		}
		return _Hex.toString();
	}
}

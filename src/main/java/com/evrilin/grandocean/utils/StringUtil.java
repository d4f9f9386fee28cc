/*
 * Null-tolerant blank check, e.g. "  " and null both count as blank.
 */
package com.evrilin.grandocean.utils;

public class StringUtil {

	/**
	 * null、空串或只有空白时为 true
	 */
	public static boolean isBlank(String pStr) {
		return pStr == null || pStr.trim().length() == 0;
	}
}

/*
 * Holds the shared server base URL that paths are appended to, and a login result code.
 */
package com.evrilin.grandocean.utils;

public class Constant {
	public static String BASE_URL = "https://www.shopapp.example/";
	public static int LOGIN_SUCCESS = 0;//登录结果码
}

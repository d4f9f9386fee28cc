/*
 * Stores and reads a login record (a user id and a token) in the private "user_login"
 * SharedPreferences file. saveAppUserID writes both keys together, and each getter returns null
 * when its key is absent. removeLogin empties the file.
 */
package com.evrilin.grandocean.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 存取各种数值
 */
public class SPUtils {

	private static String USERLOGIN = "user_login";

	/**
	 * 保存用户ID
	 * @param pContext
	 * @param pUId
	 */
	public static void saveAppUserID(Context pContext,String pUId,String pToken) {
		SharedPreferences sp = pContext.getSharedPreferences(USERLOGIN, Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("uid", pUId);
		editor.putString("pToken", pToken);
		// commit writes synchronously, so a getter called right after this returns sees the new
		// values.
		editor.commit();
	}

	/**
	 * userID
	 */
	public static String getUID(Context pContext) {
		SharedPreferences sp = pContext.getSharedPreferences(USERLOGIN, Activity.MODE_PRIVATE);
		return sp.getString("uid", null);
	}
	/**
	 * token
	 */
	public static String getToken(Context pContext) {
		SharedPreferences sp = pContext.getSharedPreferences(USERLOGIN, Activity.MODE_PRIVATE);
		return sp.getString("pToken", null);

	}

	/**
	 * 退出登录
	 */
	public static void removeLogin(Context pContext) {
		SharedPreferences sp = pContext.getSharedPreferences(USERLOGIN, Activity.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.remove("uid");
		edit.remove("pToken");
		// clear drops every key in this preferences file, not only the two removed above.
		edit.clear();
		edit.commit();
	}

}

/*
 * Helpers shared by network screens: base request params that carry the saved uid and token, and a
 * loading dialog that is already showing when it is returned.
 */
package com.evrilin.grandocean.utils;

import android.app.Dialog;
import android.content.Context;

import com.loopj.android.http.RequestParams;

public class Util {

	/**
	 * 每个请求都带上保存的登录信息；未登录时 uid 和 token 为空串
	 */
	public static RequestParams cteateRequestParams(Context pContext) {
		RequestParams _Params = new RequestParams();
		String _Uid = SPUtils.getUID(pContext);
		String _Token = SPUtils.getToken(pContext);
		// Nulls become empty strings, so both keys are always sent.
		_Params.put("uid", _Uid == null ? "" : _Uid);
		_Params.put("token", _Token == null ? "" : _Token);
		return _Params;
	}

	/**
	 * 显示加载中对话框，调用者负责 dismiss
	 */
	public static Dialog createLoadingDialog(Context pContext) {
		Dialog _Dialog = DialogUtil.loadingDialog(pContext, "加载中...");
		_Dialog.show();
		return _Dialog;
	}
}

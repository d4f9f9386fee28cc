/*
 * Converts dp values to pixels with the screen density.
 */
package com.evrilin.grandocean.utils;

import android.content.Context;

public class CommonUtil {

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context pContext, float pDpValue) {
		float _Scale = pContext.getResources().getDisplayMetrics().density;
		// Adding 0.5f before the cast rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives
		// 15.5 and then 15.
		return (int) (pDpValue * _Scale + 0.5f);
	}
}

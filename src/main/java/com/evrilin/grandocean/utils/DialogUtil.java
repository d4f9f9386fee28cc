/*
 * Builds, but does not show, an AlertDialog whose content is the loading layout with the given
 * message in its text view; the caller must call show on the result.
 */
package com.evrilin.grandocean.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrilin.grandocean.R;

public class DialogUtil {

	public static AlertDialog loadingDialog(Context pContext, String pLoadMsg) {
		View view = LayoutInflater.from(pContext).inflate(R.layout.dialog_loading, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_loading);
		textView.setText(pLoadMsg);
		AlertDialog dialog = new AlertDialog.Builder(pContext).create();
		dialog.setView(view);
		return dialog;
	}
}

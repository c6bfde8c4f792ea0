// Stand-in for the AndBase SDK (com.ab.util.AbDialogUtil).
package com.ab.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class AbDialogUtil {

	/** Dialogs now showing, by the view they show. */
	private static final Map<View, Dialog> sDialogs = new HashMap<View, Dialog>();

	/** Shows the view in a dialog placed at gravity (e.g. Gravity.BOTTOM), full width. */
	public static void showDialog(final View view, int gravity) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		Dialog dialog = new Dialog(view.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(gravity);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(android.content.DialogInterface d) {
				sDialogs.remove(view);
			}
		});
		sDialogs.put(view, dialog);
		dialog.show();
	}

	/** Closes the dialog showing this view (or the view that contains it). */
	public static void removeDialog(View view) {
		View v = view;
		while (v != null) {
			Dialog dialog = sDialogs.remove(v);
			if (dialog != null) {
				dialog.dismiss();
				return;
			}
			ViewParent parent = v.getParent();
			v = parent instanceof View ? (View) parent : null;
		}
	}
}

/*
 * Holds at most one ProgressDialog at a time: show dismisses the previous one before opening
 * another, and dismiss clears the reference, so a later dismiss does nothing.
 */
package net.melvino.client.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "working" dialog shown while a request runs. It cannot be cancelled by the user: the
 * request's listener closes it.
 */
public class LoadingDialog {

	private final Context context;
	private ProgressDialog dialog;

	public LoadingDialog(Context context) {
		this.context = context;
	}

	/**
	 * Shows the dialog with the given message, replacing one this object already shows.
	 */
	public void show(String message, boolean indeterminate) {
		dismiss();
		// The final false makes the dialog not cancelable, and the null title leaves only the
		// message.
		dialog = ProgressDialog.show(context, null, message, indeterminate, false);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
		dialog = null;
	}
}

package net.melvino.client.effect;

import android.widget.Toast;

import net.melvino.client.api.ErrorListener;

/**
 * Shows the message as is and closes the dialog. No retry is scheduled, and the grids stay as they
 * are.
 */
class CategoriesErrorListener implements ErrorListener {

	final CategoriesFragment fragment;
	
	CategoriesErrorListener(CategoriesFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The categories load error listener is connected to the web service
	 * request object. When an error occurs this handler is
	 * called to reset the gui and show why the error happened.
	 * 
	 * @param errorMessage
	 */
	@Override
	public void onError(String errorMessage) {
		// Show the user a message telling about the error
		Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
		// Dismiss the progress bar
		fragment.progressDialog.dismiss();
	}
	
}

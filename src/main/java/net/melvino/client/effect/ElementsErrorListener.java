package net.melvino.client.effect;

import android.widget.Toast;

import net.melvino.client.api.ErrorListener;

/**
 * Shows the client's message as is and closes the dialog. The grid keeps whatever adapter it had,
 * and no retry is scheduled.
 */
class ElementsErrorListener implements ErrorListener {

	final ElementsFragment fragment;
	
	ElementsErrorListener(ElementsFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The elements load error listener is connected to the web service
	 * request object. When an error occurs this handler is
	 * called to reset the gui and show why the error happened.
	 * 
	 * @param message
	 */
	@Override
	public void onError(String message) {
		// Show the user a message telling about the error
		Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
		// Dismiss the progress bar
		fragment.progressDialog.dismiss();
	}
	
}

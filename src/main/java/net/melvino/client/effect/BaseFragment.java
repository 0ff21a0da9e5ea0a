package net.melvino.client.effect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import net.melvino.client.MainActivity;

/**
 * This fragment is not meant to be used directly but it just
 * encapsulate basic variables and behaviors generally found
 * in many Fragment instances.
 * 
 */
public class BaseFragment extends Fragment {
	
	/**
	 * The Activity object this fragment belongs to.
	 */
	public MainActivity mainActivity;
	
	/**
	 * Mimics the onBackPressed event
	 * @return Returns FALSE if the fragment has not handled the onBackPressed event.
	 */
	public boolean handlesBackPress() { return false; }
	
	/**
	 * Stores a reference to the hosting activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// mainActivity stays null until onCreate() runs. getMainActivity() ends the process if it is
		// still null.
		mainActivity = (MainActivity)getActivity();
	}
    
	/**
	 * Results are ignored unless a subclass overrides this.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * Hide the software keyboard if it is visible and remove the focus from the GUI
	 * @param activity the UI activity to hide the keyboard from
	 */
	protected void hideKeyboard(Activity activity) {
		try {
		    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
		    // getCurrentFocus() returns null when no view has focus. The catch below turns that
		    // into a logged stack trace.
		    if (inputManager != null) inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Return the hosting activity, exiting the app if there is none
	 * @return The main activity
	 */
	protected MainActivity getMainActivity() {
		// With no hosting activity the whole process ends, rather than returning null.
		if (mainActivity == null) System.exit(0);
		return mainActivity;
	}
}

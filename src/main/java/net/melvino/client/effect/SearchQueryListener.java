package net.melvino.client.effect;

import android.os.Bundle;
import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
	
	final CategoriesFragment fragment; 
	
	SearchQueryListener(CategoriesFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * This will be called when the user enters a search string
	 * and presses the system OK button.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Show the elements screen passing the search string
		Bundle args = new Bundle();
		args.putLong("ARG_ID", -1);
		args.putString("ARG_DATE", "");
		args.putString("ARG_SEARCH", query);	
		// ARG_PARAM 2 marks a search. ARG_ID -1 and the empty date carry no category or date.
		args.putInt("ARG_PARAM", 2);
		fragment.mainActivity.showScreen(2, args, true);
		// Hide the software keyboard
		fragment.hideKeyboard(fragment.getActivity());
		// Returning false lets the SearchView also run its default submit handling.
		return false;
	}
	
	/**
	 * OnQueryTextListener method override.
	 * We are not using this event.
	 */
	@Override
	public boolean onQueryTextChange(String query) {
		// Text changes are not handled, so the SearchView's default behavior applies.
		return false;
	}  
}

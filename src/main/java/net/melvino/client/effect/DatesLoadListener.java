package net.melvino.client.effect;

import net.melvino.client.api.RangeListener;
import net.melvino.client.model.StringList;

/**
 * This is the last step of the load chain, so it closes the dialog that CategoriesFragment opened.
 */
class DatesLoadListener implements RangeListener {
	
	final CategoriesFragment fragment; 
	
	DatesLoadListener(CategoriesFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * This handler is called when the list of dates has been loaded.
	 * @param dates
	 */
	@Override
	public void onRange(StringList dates) {
		// Dismiss the progress bar
		fragment.progressDialog.dismiss();		
        // Set the dates in the pager adapter
		fragment.pagerAdapter.setDates(dates);
	}

}

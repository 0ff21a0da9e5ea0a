package net.melvino.client.adapters;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class CategoriesClickListener implements AdapterView.OnItemClickListener {

	final CategoriesPagerAdapter pagerAdapter; 
	
	CategoriesClickListener(CategoriesPagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Save the selected category id in a Bundle
		// object to pass it to the next fragment.
		Bundle args = new Bundle();
		// The id is the category id from CategoriesAdapter. ARG_PARAM 0 marks a category request;
		// dates use 1 and searches use 2.
		args.putLong("ARG_ID", id);
		args.putString("ARG_DATE", "");
		args.putString("ARG_SEARCH", "");
		args.putInt("ARG_PARAM", 0);
		// Show the elements screen
		pagerAdapter.activity.showScreen(2, args, true);
	}
	
}

package net.melvino.client.adapters;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class DatesClickListener implements AdapterView.OnItemClickListener 
{
	final CategoriesPagerAdapter pagerAdapter;
	
	DatesClickListener(CategoriesPagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		// Save the selected date in a Bundle
		// object to pass it to the next fragment.
		Bundle args = new Bundle();
		// -1 is used because no category applies. The date is looked up by position, since
		// DatesAdapter ids are positions. ARG_PARAM 1 marks a date request.
		args.putLong("ARG_ID", -1);
		args.putString("ARG_DATE", pagerAdapter.dates.getItem(position));
		args.putString("ARG_SEARCH", "");
		args.putInt("ARG_PARAM", 1);
		// Show the elements screen
		pagerAdapter.activity.showScreen(2, args, true);
	}
}

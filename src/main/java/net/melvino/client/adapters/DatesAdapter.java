package net.melvino.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.melvino.client.R;
import net.melvino.client.model.StringList;

/**
 * An adapter to adapt a list of ranges (dates).
 * 
 */
public class DatesAdapter extends ArrayAdapter {
	
	private LayoutInflater inflater = null;
	private StringList dates = null;
	
	/**
	 * Class constructor
	 * @param context
	 * @param dates
	 */
	public DatesAdapter(Context context, StringList dates) {
		// Only the item layout goes to the superclass. Count and views come from dates through the
		// overrides below.
		super(context, R.layout.fragment_categories_dates_item);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dates = dates;
	}
	
	/**
	 * Return the number of dates in the list
	 * @return Number of dates
	 */
	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
		return dates!=null ? dates.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so DatesClickListener looks up the date string by
		// position rather than by id.
		return position;
	}
	
	/**
	 * Return the view wrapper for a date
	 * @param position The position in the list
	 * @return The view wrapper
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuse the existing instance or create a new one
        if (convertView == null) convertView = inflater.inflate(R.layout.fragment_categories_dates_item, null);
        // Set the wrapper content from the list
		TextView title = (TextView)convertView.findViewById(R.id.fragment_dates_title);
		// Each row shows the date string exactly as received.
		title.setText(dates.getItem(position));
		return convertView;
	}
    
}

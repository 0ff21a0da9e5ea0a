package net.melvino.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.melvino.client.R;
import net.melvino.client.model.CategoryList;

/**
 * An adapter to adapt a list of categories
 * to a grid widget.
 * 
 */
public class CategoriesAdapter extends ArrayAdapter {
	
	private LayoutInflater inflater = null;
	private CategoryList categories = null;
	
	/**
	 * Class constructor
	 * @param context
	 * @param categories
	 */
	public CategoriesAdapter(Context context, CategoryList categories) {
		// Only the item layout goes to the superclass. The data stays in categories, so count, ids
		// and views all come from the overrides below.
		super(context, R.layout.fragment_categories_item);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.categories = categories;
	}

	/**
	 * Return the number of categories found in the directory listing
	 * @return Number of categories
	 */
	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
		return categories!=null ? categories.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// The reported id is the category id, not the position. CategoriesClickListener passes it
		// on as ARG_ID.
		return categories.getId(position);
	}
	
	/**
	 * Return the view wrapper for a category
	 * @param position The position in the list
	 * @return The view wrapper
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuse the existing instance or create a new one
        if (convertView == null) {
        	// Inflated with no parent, so the grid supplies the layout params.
        	convertView = inflater.inflate(R.layout.fragment_categories_item, null);
        }
        // Set the wrapper content from the list
		TextView name = (TextView)convertView.findViewById(R.id.fragment_categories_title);
		name.setText(categories.getTitle(position));
		return convertView;
	}
    
}

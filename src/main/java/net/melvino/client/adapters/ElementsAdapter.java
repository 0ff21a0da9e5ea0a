package net.melvino.client.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lazyloader.image.ALazy;

import net.melvino.client.R;
import net.melvino.client.model.ElementList;

/**
 * This adapter arranges the list of elements
 * in a GridView layout.
 * 
 */
public class ElementsAdapter extends ArrayAdapter {
	
	/**
	 * Inflater object to use the default custom list item layouts
	 */
	private LayoutInflater inflater = null;
	
	/**
	 * Lazy loader for the elements' remote images
	 */
	private ALazy imageLoader; 	
	
	/**
	 * Elements list
	 */
	private ElementList elements = null;
	
	/**
	 * Constructor. Prepares the inflater and the image loader.
	 * @param activity The view activity
	 * @param elements The Element list
	 */
	public ElementsAdapter (Activity activity, ElementList elements) {
		// Only the item layout goes to the superclass. Count and views come from elements through
		// the overrides below.
		super(activity, R.layout.fragment_elements_item);
		// Inflater for elements default layout
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Prepare the lazy loader
        imageLoader = new ALazy(activity);
        imageLoader.setDefaultImage(R.drawable.ic_launcher);
		this.elements = elements;
	}
	
	/**
	 * @return The number of elements in the list.
	 */
	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
		return elements!=null ? elements.size() : 0;
	}
	
	/**
	 * @return The element position, used as its id.
	 * @param position The element position in the list.
	 */
	@Override
	public long getItemId(int position) {
		// The position is the id. ElementClickListener maps it to the real element id through the
		// loaded list.
		return position;
	}
	
	/**
	 * Return the view showing an element's title and image
	 * @param position The position in the list
	 * @return The view element.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuse the existing instance or create a new one
        if (convertView == null) convertView = inflater.inflate(R.layout.fragment_elements_item, null);
        // Set the wrapper content from the list
		TextView name = (TextView)convertView.findViewById(R.id.fragment_elements_title);
		name.setText(elements.getTitle(position));
		ImageView icon = (ImageView)convertView.findViewById(R.id.fragment_elements_icon);
		// This is called on every bind, including recycled cells, so a reused view gets the image
		// for its new position instead of keeping the old one.
		imageLoader.displayImage(icon, elements.getImgUrl(position));
		return convertView;
	}
    
}

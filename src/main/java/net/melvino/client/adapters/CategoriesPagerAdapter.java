package net.melvino.client.adapters;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import net.melvino.client.MainActivity;
import net.melvino.client.R;
import net.melvino.client.model.CategoryList;
import net.melvino.client.model.StringList;

/**
 * A two-page pager: the categories grid at position 0 and the dates grid at position 1. The grids
 * are kept as fields so the data, which arrives later, can be attached to them.
 */
public class CategoriesPagerAdapter extends PagerAdapter {
	
	/**
	 * Must match the two positions built in instantiateItem.
	 */
	private final int pageCount = 2;
	protected transient MainActivity activity;
	private GridView categoriesGrid;
	private GridView datesGrid;

	private CategoriesAdapter categoriesAdapter;
	private DatesAdapter datesAdapter;
	
	StringList dates;

	public CategoriesPagerAdapter(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Return the total number of pages (that is, elements in the swipey tabs parent)
	 */
	@Override
	public int getCount() {
		return pageCount;
	}

	/**
	 * Creates the page for the given position: the categories grid
	 * for the first one, the dates grid for the second one.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		// Initialize the page view as null
		View page = null;
		// Instantiate a page only if the position is first or second
		if (position == 0) {
			page = activity.getLayoutInflater().inflate(R.layout.fragment_categories_view, null);
			categoriesGrid = (GridView)page.findViewById(R.id.fragment_categories_list); 
			// Listeners get this adapter so they can reach the activity and the loaded dates.
			categoriesGrid.setOnItemClickListener(new CategoriesClickListener(this));
		}
		if (position == 1) {
			page = activity.getLayoutInflater().inflate(R.layout.fragment_categories_dates, null);
			datesGrid = (GridView)page.findViewById(R.id.fragment_dates_list); 
			datesGrid.setOnItemClickListener(new DatesClickListener(this));
		}
		((ViewPager)container).addView(page, 0);
		return page;
	}

	/**
	 * Called to set the categories grid adapter with the categories loaded asynchronously
	 */
    public void setCategories(CategoryList categories) {
        categoriesAdapter = new CategoriesAdapter(activity, categories);
        // Requires page 0 to be instantiated first, because categoriesGrid is only assigned there.
        categoriesGrid.setAdapter(categoriesAdapter);    	
    }
    
    public void setDates(StringList dates) {
    	// Kept so DatesClickListener can turn a clicked position into its date string.
    	this.dates = dates;
        datesAdapter = new DatesAdapter(activity, dates);
        // Requires page 1 to be instantiated first, because datesGrid is only assigned there.
        datesGrid.setAdapter(datesAdapter);      
    }
	
	/**
	 * Return true when the page view is the given object.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself serves as the key object returned by instantiateItem.
		return view == object;
	}

	/**
	 * Not used.
	 */
	@Override
	public void finishUpdate(View container) {
	}

	/**
	 * Removes the page view from the pager
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) object);
	}

	/**
	 * No state is saved.
	 */
	@Override
	public Parcelable saveState() {
		// No state is saved, so pages are always rebuilt from scratch.
		return null;
	}

	/**
	 * No state is restored.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {	
	}

	/**
	 * Not used.
	 */
	@Override
	public void startUpdate(View container) {
	}
}

package net.melvino.client.effect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import net.melvino.client.R;
import net.melvino.client.adapters.CategoriesPagerAdapter;
import net.melvino.client.adapters.CategoriesTabProvider;
import net.melvino.client.api.ApiClient;
import net.melvino.client.util.LoadingDialog;
import net.melvino.client.viewpager.SwipeyTabsView;
import net.melvino.client.viewpager.TabProvider;

/**
 * This fragment shows the list of categories and the list
 * of dates in two swipey tabs.
 * 
 */
public class CategoriesFragment extends BaseFragment {
	
	/**
	 * The Api client that will take care about downloading data
	 * and dispatch the results to the shown categories
	 */
	ApiClient loader;
    
    /**
     * The progress dialog view during categories and dates load.
     */
	LoadingDialog progressDialog;
   
    /**
     * The pager and its swipey tabs
     */
	private ViewPager pager;
	private SwipeyTabsView tabs;
 	
  	/**
     * The pager adapter that contains the two
     * views for the categories and the dates
     */
	CategoriesPagerAdapter pagerAdapter;
    
    /**
     * Instance of a custom TabProvider
     */
    private TabProvider tabProvider;
    
    /**
     * Inflate the tabs layout and start loading the categories
     * and the dates.
     */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
    		Bundle savedInstanceState)
    {
		// Inflate the new view
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
    	
		// Connector object used for loading the categories and the dates
    	loader = new ApiClient(getActivity());
    	// The dialog closes on an error or when the dates arrive. Categories are fetched first,
    	// and their listener then starts fetchRange, so the categories alone never close it.
    	progressDialog = new LoadingDialog(getActivity());
        
    	// No back arrow in the action bar on this screen
    	getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
    	// Needed for this fragment's onCreateOptionsMenu to be called.
    	setHasOptionsMenu(true);
                   	
		// Initialize the SwipeyTabs ViewPager and add it to the fragment
		pager = (ViewPager)rootView.findViewById(R.id.pager);
		// Set up the pager adapter
		pagerAdapter = new CategoriesPagerAdapter(getMainActivity());
		// getMainActivity() ends the process if onCreate() has not yet stored the activity.
		pager.setAdapter(pagerAdapter);
		// Pages sit flush, with no gap between them.
		pager.setPageMargin(0);
		// Initialize the SwipeyTabs container and add tabs
		tabs = (SwipeyTabsView) rootView.findViewById(R.id.swipey_tabs);
		// Create a custom tab provider for the tab titles
	    tabProvider = new CategoriesTabProvider(getActivity());
	    // The tab provider is set before the tabs are linked to the pager.
	    tabs.setAdapter(tabProvider);
		// Show the ViewPager and the tabs to the user
		tabs.setViewPager(pager);
    	
		// Register the observer to the last error
		loader.setErrorListener(new CategoriesErrorListener(this));
	    // Register the observer to the returned categories
	    loader.setCategoryListener(new CategoriesLoadListener(this));
	    // Register the observer to the returned range of dates
	    loader.setRangeListener(new DatesLoadListener(this));
    	// Show a rotating "working" clock while loading
    	progressDialog.show(getResources().getString(R.string.app_loading), true);
	    // Start the web service to populate the list
	    loader.fetchCategories();
    	    	
		// Return the created view
        return rootView;
    }

    /**
     * Inflate the menu and set up the search view.
     */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu from the XML file
		inflater.inflate(R.menu.fragment_categories, menu);
		// Submitting a query opens the elements screen through SearchQueryListener.
		SearchView searchView = (SearchView) menu.findItem(R.id.categories_search).getActionView();
		searchView.setQueryHint(getResources().getString(R.string.categories_search));
		searchView.setOnQueryTextListener(new SearchQueryListener(this));
		// Call the parent fragment method too
		super.onCreateOptionsMenu(menu, inflater);	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			// Nothing to do
			case android.R.id.home:
			// Consumed with no action.
			case R.id.categories_search:
				result = true; 
				break;
			// Show the "about" web page
			case R.id.categories_about: 
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().
				    getString(R.string.categories_about_url)));
				// The about page URL comes from a string resource and is opened by whatever app
				// handles ACTION_VIEW.
				startActivity(intent);
				result = true;
				break;
			// Let the parent class handle other items
			default: result = super.onOptionsItemSelected(item); break;
		}
		return result;
	}
	
	/**
	 * Move the pager back to the first page
	 */
	@Override
	public void onResume() {
		super.onResume();
		// After the superclass step, the pager always returns to page 0, the categories grid.
		pager.setCurrentItem(0);
	}

}

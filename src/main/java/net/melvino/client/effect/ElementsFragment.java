package net.melvino.client.effect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import net.melvino.client.R;
import net.melvino.client.adapters.ElementsAdapter;
import net.melvino.client.api.ApiClient;
import net.melvino.client.model.ElementList;
import net.melvino.client.util.LoadingDialog;

/**
 * This fragment shows the elements of a category, of a date
 * or of a search.
 * 
 */
public class ElementsFragment extends BaseFragment {
	
	/**
	 * The Api client that will take care about downloading data
	 * and dispatch the results to the shown elements
	 */
	private ApiClient loader;
    
    /**
     * The progress dialog view during elements load.
     */
	LoadingDialog progressDialog;
  
	/**
	 * the in-grid element list instance
	 */
	GridView grid;
	 
	/**
	 * the elements list adapter
	 */
	ElementsAdapter adapter;
	
	/**
	 * The loaded elements.
	 */
	ElementList elements;

	// Request parameters read from the fragment arguments
	private long argId;
	private String argDate;
	private String argSearch;
	private int argParam;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the new view
        View rootView = inflater.inflate(R.layout.fragment_elements, container, false);
    	// Show a back arrow in the action bar
    	getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
    	// Needed for this fragment's onCreateOptionsMenu to be called.
    	setHasOptionsMenu(true);
    	
    	// A missing key does not throw: getLong gives 0 and getString gives null. The fallbacks
    	// apply only when getArguments() fails, for example when no bundle was set. Each value is
    	// read separately, so one failure keeps the others.
    	try { argId = getArguments().getLong("ARG_ID"); } 
    	catch (Exception e) { e.printStackTrace(); argId = -1; }
    	try { argDate = getArguments().getString("ARG_DATE"); } 
    	catch (Exception e) { e.printStackTrace(); argDate = ""; }
    	try { argSearch = getArguments().getString("ARG_SEARCH"); } 
    	catch (Exception e) { e.printStackTrace(); argSearch = ""; }
    	try { argParam = getArguments().getInt("ARG_PARAM"); } 
    	catch (Exception e) { e.printStackTrace(); argParam = -1; }

    	// Initialize the API client and the progress dialog
    	loader = new ApiClient(getActivity());
    	// The dialog is shown before the request starts and is closed only by the load or error
    	// listener, so every outcome, an immediate network error too, has to reach one of them.
    	progressDialog = new LoadingDialog(getActivity());
    	
       	grid = (GridView)rootView.findViewById(R.id.fragment_elements_list);
       	grid.setOnItemClickListener(new ElementClickListener(this));
    	
		// Register the observer to the last error
		loader.setErrorListener(new ElementsErrorListener(this));
	    // Register the observer to the returned elements
	    loader.setElementsListener(new ElementsLoadListener(this));
    	// Show a rotating "working" clock while loading
    	progressDialog.show(getResources().getString(R.string.app_loading), true);
	    // Start the web service to populate the list
	    loader.fetchElements(argId, argDate, argSearch, argParam);
    	    	
		// Return the created view
        return rootView;
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Adds this screen's menu items. The up arrow is handled in onOptionsItemSelected.
		inflater.inflate(R.menu.fragment_elements, menu);
		// Call the parent fragment method too
		super.onCreateOptionsMenu(menu, inflater);	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		    // The up arrow acts like the system back key, including any handlesBackPress()
		    // override.
		    case android.R.id.home: getMainActivity().onBackPressed(); result = true; break;
			default: result = super.onOptionsItemSelected(item); break;
		}
		return result;
	}
		
}

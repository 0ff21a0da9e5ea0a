package net.melvino.client.effect;

import net.melvino.client.api.CategoryListener;
import net.melvino.client.model.CategoryList;

/**
 * The dates request is chained here, after the categories are set, so the two loads run one after
 * the other.
 */
class CategoriesLoadListener implements CategoryListener {
	
	final CategoriesFragment fragment; 
	
	CategoriesLoadListener(CategoriesFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The fetch list handler is connected to the web service
	 * request object. When the categories are loaded they are
	 * shown and the dates are requested.
	 * 
	 * @param categories
	 */
	@Override
	public void onCategories(CategoryList categories) {
		// Set the categories returned from the web server
		fragment.pagerAdapter.setCategories(categories);
		// When the categories have been downloaded, fetch the dates
		fragment.loader.fetchRange();
	}	

}

package net.melvino.client.adapters;

import android.app.Activity;
import android.view.View;

import net.melvino.client.R;
import net.melvino.client.viewpager.SwipeyTabButton;
import net.melvino.client.viewpager.TabProvider;

/**
 * Tab provider class. This class creates a custom view containing
 * a tab button.
 * 
 */
public class CategoriesTabProvider implements TabProvider {

	private Activity activity;
	private String[] tabTitles; 
	
	public CategoriesTabProvider(Activity activity) {
		this.activity = activity;
		// Titles come from a string array resource, in tab-index order.
		tabTitles = activity.getResources().getStringArray(R.array.categories_tabs);
	}
	
	/**
	 * Creates a custom view for the tab button
	 * @param index The index position of the tab button
	 * @return The created tab button view
	 */
	@Override
	public View createTabView(int index) {
		 SwipeyTabButton button = (SwipeyTabButton)activity.getLayoutInflater().inflate(R.layout.fragment_categories_tab_swipey, null);
		 // An index beyond the array leaves the button with its layout text instead of failing.
		 if (index < tabTitles.length) button.setText(tabTitles[index]);
		 return button; 
	}

}

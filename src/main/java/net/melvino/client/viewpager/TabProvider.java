/*
 * SwipeyTabsView calls it once for each page index, from 0 upward, while building its tabs.
 */
package net.melvino.client.viewpager;

import android.view.View;

/**
 * Makes the tab view for each page of the pager that a SwipeyTabsView follows.
 */
public interface TabProvider {
	public View createTabView(int index);
}

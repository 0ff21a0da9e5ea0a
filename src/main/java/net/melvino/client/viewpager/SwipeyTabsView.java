/*
 * Builds one tab per pager page when setViewPager runs, asking the TabProvider for each view. It
 * then registers itself as the pager's page change listener. A tab click only calls
 * setCurrentItem, and the highlight is updated by the onPageSelected call that follows. The tabs
 * are not rebuilt when the adapter's count changes, so setViewPager has to be called again for
 * that.
 */
package net.melvino.client.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs, one for each page of a ViewPager: a click on a tab moves the pager there, and
 * the tab of the current page, whether reached by click or swipe, is marked as selected.
 */
public class SwipeyTabsView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private TabProvider tabProvider;
	private ViewPager pager;

	public SwipeyTabsView(Context context) {
		this(context, null);
	}

	public SwipeyTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Must be set before setViewPager, which asks it for the tabs.
	 */
	public void setAdapter(TabProvider provider) {
		tabProvider = provider;
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Clears earlier tabs, so a second setViewPager rebuilds the row instead of appending to
		// it.
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			View tab = tabProvider.createTabView(i);
			// Copied to a final local so that each listener keeps its own page number.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// A width of 0 with weight 1 splits the row equally among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// This replaces any page change listener the pager had before.
		pager.setOnPageChangeListener(this);
		// Marks the current tab at once, since no page change fires for the page already shown.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

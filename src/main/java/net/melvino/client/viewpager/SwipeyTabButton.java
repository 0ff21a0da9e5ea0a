/*
 * Ties the tab's background colour to its selected state by overriding setSelected, which
 * SwipeyTabsView calls for every tab on each page change.
 */
package net.melvino.client.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import net.melvino.client.R;

/**
 * A tab of a SwipeyTabsView; its background tells the current tab from the others.
 */
public class SwipeyTabButton extends TextView {

	public SwipeyTabButton(Context context) {
		this(context, null);
	}

	public SwipeyTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sets the normal colour at construction. Without this call the tab would keep its layout
		// background until the first page change.
		setSelected(false);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		setBackgroundColor(getResources().getColor(selected ? R.color.tab_selected : R.color.tab_normal));
	}
}

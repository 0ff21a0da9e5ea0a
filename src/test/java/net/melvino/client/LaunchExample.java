package net.melvino.client;

import static net.melvino.client.StubServerHelper.await;

import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import net.melvino.client.viewpager.SwipeyTabsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Launch example, not a test: starts the stub server and the app under Robolectric, waits for the
 * categories and the dates, and prints what the first screen shows.
 * Run: mvn -q test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

	@Test
	public void launch() throws Exception {
		StubServerHelper.start();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		final GridView categories = (GridView) activity.findViewById(R.id.fragment_categories_list);
		final GridView dates = (GridView) activity.findViewById(R.id.fragment_dates_list);
		await("categories and dates", () -> categories.getAdapter() != null && dates.getAdapter() != null);

		SwipeyTabsView tabs = (SwipeyTabsView) activity.findViewById(R.id.swipey_tabs);
		for (int i = 0; i < tabs.getChildCount(); i++)
			System.out.println("Tab: " + ((TextView) tabs.getChildAt(i)).getText());
		print("Category", categories, R.id.fragment_categories_title);
		print("Date", dates, R.id.fragment_dates_title);
	}

	private static void print(String what, GridView grid, int titleId) {
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			System.out.println(what + ": " + ((TextView) adapter.getView(i, null, grid).findViewById(titleId)).getText());
	}
}

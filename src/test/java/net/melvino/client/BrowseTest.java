/*
 * Runs MainActivity under Robolectric against the stub server, which is started once for the
 * class, and checks each screen by reading views and adapters directly. Loading is asynchronous,
 * so each test first waits with StubServerHelper.await for a condition, such as a grid having an
 * adapter, before it asserts. Grid contents are read by asking the adapter for an item view, not
 * from the laid-out grid. Expected titles, ids and counts are those the stub server serves.
 */
package net.melvino.client;

import static net.melvino.client.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import net.melvino.client.effect.CategoriesFragment;
import net.melvino.client.viewpager.SwipeyTabsView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, the tabs, the grids of a category, a date and a search, about,
 * and back, each from MainActivity against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	private MainActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServerHelper.start();
	}

	@Before
	public void startApp() throws Exception {
		// A fresh activity for each test, so no screen or back stack carries over from one test to
		// the next.
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	private GridView grid(int id) {
		return (GridView) activity.findViewById(id);
	}

	private void awaitStartLoaded() throws InterruptedException {
		// Both grids must have adapters. A grid exists before its data arrives, so finding the
		// view alone is not enough.
		await("categories and dates", () -> grid(R.id.fragment_categories_list).getAdapter() != null
				&& grid(R.id.fragment_dates_list).getAdapter() != null);
	}

	@Test
	public void startLoadsCategoriesThenDatesUnderTheLoadingDialog() throws Exception {
		awaitStartLoaded();
		// The stub answers fast: the dialog was shown, and the dates closed it
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		assertFalse(loading.isShowing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_adview).getVisibility());
		GridView categories = grid(R.id.fragment_categories_list);
		assertEquals(3, categories.getAdapter().getCount());
		// Item id 2 sits at position 1, so ids come from the server and not from positions. This
		// is why the clicks below pass getItemId.
		assertEquals(2, categories.getAdapter().getItemId(1));
		assertEquals("Postcards", text(categories, 1, R.id.fragment_categories_title));
		assertEquals("2026-11-15", text(grid(R.id.fragment_dates_list), 1, R.id.fragment_dates_title));
	}

	private static String text(GridView grid, int position, int id) {
		// Builds a fresh item view from the adapter, so the text is checked without the grid
		// having been laid out.
		View item = grid.getAdapter().getView(position, null, grid);
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	/** Clicks an item as the grid does and waits for the elements screen's grid */
	private GridView openElements(GridView from, int position) throws InterruptedException {
		// With a null view, performItemClick calls the grid's item listener as a tap would,
		// passing the adapter's id.
		from.performItemClick(null, position, from.getAdapter().getItemId(position));
		return awaitElements();
	}

	private GridView awaitElements() throws InterruptedException {
		// The elements screen replaces the start screen, so its grid is null until the fragment
		// transaction has run.
		await("the elements", () -> grid(R.id.fragment_elements_list) != null
				&& grid(R.id.fragment_elements_list).getAdapter() != null);
		return grid(R.id.fragment_elements_list);
	}

	@Test
	public void aCategoryOpensItsEffects() throws Exception {
		awaitStartLoaded();
		GridView elements = openElements(grid(R.id.fragment_categories_list), 1);
		assertEquals(1, elements.getAdapter().getCount());
		assertEquals("Double postcard", text(elements, 0, R.id.fragment_elements_title));
		// The picture arrives later through the lazy loader
		View item = elements.getAdapter().getView(0, null, elements);
		ImageView icon = (ImageView) item.findViewById(R.id.fragment_elements_icon);
		// Any BitmapDrawable is not enough: the bitmap must also be wider than 48 pixels.
		await("the element's picture", () -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() > 48);
	}

	@Test
	public void aDateOpensItsEffects() throws Exception {
		awaitStartLoaded();
		GridView elements = openElements(grid(R.id.fragment_dates_list), 0);
		// The date's list holds two effects, in the order the server gives.
		assertEquals(2, elements.getAdapter().getCount());
		assertEquals("Golden frame", text(elements, 0, R.id.fragment_elements_title));
		assertEquals("Double postcard", text(elements, 1, R.id.fragment_elements_title));
	}

	@Test
	public void aSubmittedSearchOpensTheMatchingEffects() throws Exception {
		awaitStartLoaded();
		SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.categories_search).getActionView();
		// The true argument submits the query, as pressing search on the keyboard would.
		search.setQuery("window", true);
		GridView elements = awaitElements();
		assertEquals(1, elements.getAdapter().getCount());
		assertEquals("Winter window", text(elements, 0, R.id.fragment_elements_title));
	}

	@Test
	public void aboutOpensTheAboutPage() throws Exception {
		// No wait is needed here, because the about item only starts a view intent.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.categories_about));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Compares against the string resource, so the url is checked wherever the resource
		// points.
		assertEquals(activity.getString(R.string.categories_about_url), intent.getDataString());
	}

	@Test
	public void backAndUpReturnToThePreviousScreenAndBackEndsOnTheFirst() throws Exception {
		awaitStartLoaded();
		openElements(grid(R.id.fragment_categories_list), 0);
		// Back pops the elements screen off the back stack.
		activity.onBackPressed();
		await("the categories", () -> grid(R.id.fragment_categories_list) != null);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_area) instanceof CategoriesFragment);
		openElements(grid(R.id.fragment_categories_list), 0);
		// android.R.id.home is the action bar's up button.
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		await("the categories", () -> activity.getSupportFragmentManager().findFragmentById(R.id.main_area) instanceof CategoriesFragment);
		// Up returned to the first screen without finishing the activity. One more back, with
		// nothing left to pop, finishes it.
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tabsSwitchThePagerAndMarkTheCurrentTab() throws Exception {
		SwipeyTabsView tabs = (SwipeyTabsView) activity.findViewById(R.id.swipey_tabs);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// There is no await here: the tabs are built when the pager is set, so they exist before
		// any data loads.
		assertEquals(2, tabs.getChildCount());
		assertEquals("Categories", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("Dates", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertTrue(tabs.getChildAt(0).isSelected());
		// The click goes through the pager, and the selection follows from its page change
		// callback.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		// A swipe ends in the same page change
		pager.setCurrentItem(0);
		assertTrue(tabs.getChildAt(0).isSelected());
		assertFalse(tabs.getChildAt(1).isSelected());
	}
}

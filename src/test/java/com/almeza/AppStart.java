/*
 * Starts MainActivity, waits until the home screen has its category row and a filled first goods
 * grid, then prints the banner picture count, the category titles and each goods item's title,
 * price and original price. firstGrid is re-evaluated on each look-up because the pager's page
 * view may not exist yet.
 */
package com.almeza;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.almeza.activity.MainActivity;

import org.junit.Test;

/** The start command: MainActivity against the backend replacement, printing what its home screen shows. */
public class AppStart extends BackendCase {

	@Test
	public void start() {
		MainActivity main = start(MainActivity.class);
		View home = main.findViewById(R.id.my_ScrollView);
		ViewGroup categories = (ViewGroup) ((ViewGroup) home.findViewById(R.id.grid_tupian)).getChildAt(0);
		// Both halves are needed because categories and goods arrive in separate replies;
		// firstGrid may return null until the pager has attached a page.
		await(() -> categories.getChildCount() > 0 && firstGrid(home) != null && firstGrid(home).getCount() > 0);
		ViewPager banner = (ViewPager) home.findViewById(R.id.pagepaly);
		System.out.println("== MainActivity: home screen ==");
		// The adapter count is the picture count times 2000, e.g. 6000 / 2000 = 3 pictures.
		System.out.println("banner pictures: " + banner.getAdapter().getCount() / 2000);
		StringBuilder row = new StringBuilder("categories:");
		for (int i = 0; i < categories.getChildCount(); i++) {
			row.append(' ').append(((TextView) categories.getChildAt(i).findViewById(R.id.grid_title)).getText());
		}
		System.out.println(row);
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		System.out.println("goods tab " + pager.getAdapter().getPageTitle(pager.getCurrentItem()) + ":");
		ListAdapter goods = firstGrid(home).getAdapter();
		for (int i = 0; i < goods.getCount(); i++) {
			View item = goods.getView(i, null, firstGrid(home));
			System.out.println("  " + text(item, R.id.lefttitle) + "  " + text(item, R.id.leftbargin) + " (原价 "
					+ text(item, R.id.leftoriginal) + ")");
		}
	}

	private static GridView firstGrid(View home) {
		// The pager's first child view is null until a page has been built, so callers must allow
		// null.
		View grid = ((ViewPager) home.findViewById(R.id.pager)).getChildAt(0);
		return grid == null ? null : (GridView) grid.findViewById(R.id.gridview);
	}

	private static CharSequence text(View item, int id) {
		return ((TextView) item.findViewById(id)).getText();
	}
}

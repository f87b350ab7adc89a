/*
 * Robolectric tests that drive the search flow in the app against the backend: the search entry
 * page's history grid and hot terms, the results list with paging and price sorting, and opening
 * an item. The private helpers turn screens into strings so that assertions can compare them.
 * search types text and presses the button, then searched reads the next intent, checks that it
 * targets SearchActivity and returns its "text" extra. texts renders every adapter row and joins
 * one TextView per row into a bracketed list string. rows strips the header wrapper from the
 * pull-to-refresh list, and scrollToEnd fakes a scroll to the last row.
 */
package com.almeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almeza.activity.DiscountsearchActivity;
import com.almeza.activity.MainActivity;
import com.almeza.activity.SearchActivity;
import com.almeza.fragment.PriceSelectDialogFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends BackendCase {

	@Test
	public void searchPageRecordsHistory() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_searchedt);
		DiscountsearchActivity page = startNext(DiscountsearchActivity.class);
		assertEquals("[]", texts(page, R.id.history_gridview));

		// A blank-only query must give a toast and start nothing, so whitespace alone is not a
		// search.
		type(page, "  ");
		click(page, R.id.search_button);
		assertEquals("请输入或选择搜索内容", toast());
		assertNull(nextIntent());

		AdapterView<?> hot = (AdapterView<?>) page.findViewById(R.id.topsearch_gridview);
		// Hot-term clicks are searches too: position 2 sends 风衣, and that term then appears first
		// in the history below.
		hot.performItemClick(null, 2, 0);
		assertEquals("风衣", searched());
		// Leading and trailing spaces are trimmed before the term is sent.
		assertEquals("针织衫", search(page, " 针织衫 "));
		search(page, "风衣");
		// Searching 风衣 a second time adds no entry and moves nothing, so history keeps
		// first-search order.
		assertEquals("[风衣, 针织衫]", texts(page, R.id.history_gridview));
		search(page, "a");
		search(page, "b");
		search(page, "a");
		// Here a, b, a leaves four distinct entries, oldest first.
		assertEquals("[风衣, 针织衫, a, b]", texts(page, R.id.history_gridview));
		assertEquals("c", search(page, "c"));
		// A fifth distinct term pushes out the oldest entry (风衣), so the history holds at most
		// four.
		assertEquals("[针织衫, a, b, c]", texts(page, R.id.history_gridview));
		search(page, "针织衫");
		assertEquals("[针织衫, a, b, c]", texts(page, R.id.history_gridview));

		click(main, R.id.main_sou);
		DiscountsearchActivity again = startNext(DiscountsearchActivity.class);
		// A fresh page instance shows the same list, so the history survives beyond one activity.
		assertEquals("[针织衫, a, b, c]", texts(again, R.id.history_gridview));
		((AdapterView<?>) again.findViewById(R.id.history_gridview)).performItemClick(null, 1, 0);
		assertEquals("a", searched());
		click(again, R.id.clear_history);
		assertEquals("[]", texts(again, R.id.history_gridview));
	}

	@Test
	public void resultsPageSortAndOpen() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_sou);
		DiscountsearchActivity page = startNext(DiscountsearchActivity.class);
		type(page, "女装");
		click(page, R.id.search_button);
		SearchActivity results = startNext(SearchActivity.class);
		assertEquals("女装", ((TextView) results.findViewById(R.id.search_text)).getText().toString());
		PullToRefreshListView ptr = (PullToRefreshListView) results.findViewById(R.id.ptr_search);
		ListView list = ptr.getRefreshableView();
		scrollToEnd(ptr, list); // while page 1 is on its way: asks for nothing more
		// The backend pages results six at a time, so the first load fills exactly six rows.
		await(() -> rows(list).getCount() == 6);
		assertEquals("[雪纺碎花连衣裙, 宽松针织开衫, 高腰牛仔阔腿裤, 纯棉印花T恤, 羊毛呢子大衣, 蕾丝拼接连衣裙]",
				texts(list, R.id.lefttitle, 0));

		scrollToEnd(ptr, list);
		await(() -> rows(list).getCount() == 8);
		// Starting texts at 6 checks only the rows that page 2 appended.
		assertEquals("[百褶半身裙, 真丝衬衫]", texts(list, R.id.lefttitle, 6));
		assertNull(toast());
		scrollToEnd(ptr, list);
		// Page 3 comes back empty with code "1", which the page reports with this toast instead of
		// adding rows, so the count stays 8.
		await(() -> "已经到底了！".equals(toast()));
		assertEquals(8, rows(list).getCount());

		click(results, R.id.price);
		// Runs the pending fragment transaction so the dialog exists before it is looked up by its
		// tag.
		shadowOf(Looper.getMainLooper()).idle();
		PriceSelectDialogFragment dialog = (PriceSelectDialogFragment) results.getSupportFragmentManager()
				.findFragmentByTag("dilog");
		((RadioGroup) dialog.getView().findViewById(R.id.radioGroup1)).check(R.id.radio_price_desc);
		click(dialog.getView(), R.id.sure_button);
		// A new sort reloads from page 1, so the list drops back to six rows.
		await(() -> rows(list).getCount() == 6);
		assertEquals("[￥299.0, ￥138.0, ￥99.0, ￥79.0, ￥59.9, ￥45.5]", texts(list, R.id.leftbargin, 0));
		scrollToEnd(ptr, list);
		await(() -> rows(list).getCount() == 8);
		// The order holds across pages because the backend sorts the full match list before
		// slicing pages.
		assertEquals("[￥299.0, ￥138.0, ￥99.0, ￥79.0, ￥59.9, ￥45.5, ￥39.0, ￥19.9]", texts(list, R.id.leftbargin, 0));

		list.performItemClick(null, 1, 0);
		// The detail intent carries the item's id as the open_item_id query parameter of its data
		// URI.
		assertEquals("g105", nextIntent().getData().getQueryParameter("open_item_id"));
		list.performItemClick(null, 6, 0);
		Intent detail = nextIntent();
		assertEquals(Intent.ACTION_VIEW, detail.getAction());
		assertEquals("g107", detail.getData().getQueryParameter("open_item_id"));
	}

	@Test
	public void sortDialogWorksAfterTheSystemRecreatesThePage() {
		// Starts the results page directly with the "text" extra, skipping the search page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("text", "女装");
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
		click(controller.get(), R.id.price);
		shadowOf(Looper.getMainLooper()).idle();
		// The recreate happens while the dialog is open, so the restored dialog must still reach
		// the new activity instance.
		SearchActivity results = controller.recreate().get();
		ListView list = ((PullToRefreshListView) results.findViewById(R.id.ptr_search)).getRefreshableView();
		await(() -> rows(list).getCount() == 6);
		PriceSelectDialogFragment dialog = (PriceSelectDialogFragment) results.getSupportFragmentManager()
				.findFragmentByTag("dilog");
		((RadioGroup) dialog.getView().findViewById(R.id.radioGroup1)).check(R.id.radio_price_desc);
		click(dialog.getView(), R.id.sure_button);
		// The check waits on prices rather than the count, because the count is six both before
		// and after sorting.
		await(() -> "[￥299.0, ￥138.0, ￥99.0, ￥79.0, ￥59.9, ￥45.5]".equals(texts(list, R.id.leftbargin, 0)));
	}

	private static void type(DiscountsearchActivity page, String text) {
		((EditText) page.findViewById(R.id.search)).setText(text);
	}

	private static String search(DiscountsearchActivity page, String text) {
		type(page, text);
		click(page, R.id.search_button);
		return searched();
	}

	private static String searched() {
		Intent intent = nextIntent();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("text");
	}

	private static void scrollToEnd(PullToRefreshListView ptr, ListView list) {
		// Reports the last row as visible, and the idle state that follows is what makes the
		// handmark PullToRefresh base class fire its last-item callback.
		ptr.onScroll(list, list.getCount() - 1, 1, list.getCount());
		ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static ListAdapter rows(ListView list) {
		// The pull-to-refresh list wraps the adapter to add its header and footer views; the
		// wrapped adapter holds only the data rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String texts(DiscountsearchActivity page, int grid) {
		AdapterView<?> view = (AdapterView<?>) page.findViewById(grid);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so each text comes from the
			// data at that position.
			out.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.title)).getText().toString());
		}
		return out.toString();
	}

	private static String texts(ListView list, int id, int from) {
		List<String> out = new ArrayList<>();
		for (int i = from; i < rows(list).getCount(); i++) {
			out.add(((TextView) rows(list).getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out.toString();
	}
}

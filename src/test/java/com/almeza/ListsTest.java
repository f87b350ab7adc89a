/*
 * Exercises the goods grids of the nine-price tab and the panic-buying tab. grid waits for a pager
 * page's grid to reach a given count. end fakes an end-of-list scroll, row reads an item's three
 * texts by id name, and detail clicks an item and returns the started intent's URI. The tests
 * check page counts, the retry of a refused page, the end-of-list toast and the detail URI of a
 * second category. The nine tab's pages sit in MainActivity's fragment manager under nine_pager;
 * the panic tab's pages sit in PanicbuyingFragment's child manager under pager.
 */
package com.almeza;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almeza.activity.MainActivity;
import com.almeza.fragment.PanicbuyingFragment;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;

/** The goods grids of the 九块九包邮 and 抢购 tabs: pages, categories, end of list, item detail. */
public class ListsTest extends BackendCase {

	/**
	 * Shown when an end-of-list finds no further goods; the count must stay unchanged.
	 */
	private static final String NO_MORE = "没有更多的商品了！";

	@Test
	public void ninePriceTabPagesCategoriesAndDetail() {
		MainActivity main = start(MainActivity.class);
		((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.tab_nine);
		FragmentManager fm = main.getSupportFragmentManager();
		// The first page of category 0 holds six goods.
		GridView fushi = grid(fm, R.id.nine_pager, 0, 6);
		assertEquals("九块九·纯棉袜子五双 ￥9.9 ￥29.0", row(fushi, 0, "left"));
		assertEquals("九块九·发圈套装 ￥9.9 ￥19.0", row(fushi, 1, "right"));
		// a failed page is asked for again at the next end of the grid
		backend.setRefusing(true);
		end(fushi);
		await(() -> "网络不给力".equals(toast()));
		backend.setRefusing(false);
		end(fushi);
		// The wait also ends if a different toast replaces the failure toast, so a wrong outcome
		// fails the assertion below instead of timing out.
		await(() -> fushi.getCount() == 7 || !"网络不给力".equals(toast()));
		assertEquals(7, fushi.getCount());
		// The retried page 2 adds one good: 6 + 1 = 7.
		assertEquals("九块九·耳钉 ￥9.9 ￥15.0", row(fushi, 6, "left"));
		end(fushi);
		await(() -> NO_MORE.equals(toast()));
		assertEquals(7, fushi.getCount());

		((ViewPager) main.findViewById(R.id.nine_pager)).setCurrentItem(1);
		GridView jujia = grid(fm, R.id.nine_pager, 1, 2);
		assertEquals("九块九·收纳盒 ￥9.9 ￥25.0", row(jujia, 0, "left"));
		assertEquals("九块九·厨房抹布 ￥9.9 ￥19.9", row(jujia, 1, "right"));
		// Nine-price detail URIs use item_id and type 2, unlike the panic tab's open_item_id and
		// type 1.
		assertEquals("taobao://item/detail?item_id=n202&type=2&pid=YOUR_TAOKE_PID", detail(jujia, 1));
	}

	@Test
	public void panicBuyingTabPagesCategoriesAndDetail() {
		MainActivity main = start(MainActivity.class);
		// Selects the panic-buying tab; panic() then waits until its fragment has a view.
		main.tiaozhuan(2);
		Fragment panic = panic(main);
		FragmentManager fm = panic.getChildFragmentManager();
		GridView nvzhuang = grid(fm, R.id.pager, 0, 6);
		assertEquals("抢购·碎花连衣裙 ￥20 ￥139", row(nvzhuang, 0, "left"));
		assertEquals("抢购·针织毛衣 ￥10 ￥89.0", row(nvzhuang, 1, "left"));
		end(nvzhuang);
		// Without refusal page 2 arrives at the first end and brings the seventh good.
		await(() -> nvzhuang.getCount() == 7);
		assertEquals("抢购·牛仔短裙 ￥15 ￥79.0", row(nvzhuang, 6, "left"));
		end(nvzhuang);
		await(() -> NO_MORE.equals(toast()));
		assertEquals(7, nvzhuang.getCount());

		((ViewPager) panic.getView().findViewById(R.id.pager)).setCurrentItem(1);
		GridView nanzhuang = grid(fm, R.id.pager, 1, 2);
		assertEquals("抢购·男士夹克 ￥40 ￥229", row(nanzhuang, 0, "left"));
		assertEquals("抢购·休闲长裤 ￥20 ￥99.0", row(nanzhuang, 1, "left"));
		assertEquals("taobao://item/detail?open_item_id=q202&type=1&pid=YOUR_TAOKE_PID", detail(nanzhuang, 1));
	}

	@Test
	public void panicBuyingRetriesThePageThatFailed() {
		MainActivity main = start(MainActivity.class);
		main.tiaozhuan(2);
		GridView nvzhuang = grid(panic(main).getChildFragmentManager(), R.id.pager, 0, 6);
		backend.setRefusing(true);
		end(nvzhuang);
		await(() -> "网络不给力".equals(toast()));
		backend.setRefusing(false);
		end(nvzhuang);
		// After the retry the latest toast must still be the failure toast, so no end-of-list or
		// other toast was shown.
		await(() -> nvzhuang.getCount() == 7 || !"网络不给力".equals(toast()));
		assertEquals("page 2 asked for again, no other toast", "网络不给力", toast());
		assertEquals("抢购·牛仔短裙 ￥15 ￥79.0", row(nvzhuang, 6, "left"));
	}

	/**
	 * Waits until a PanicbuyingFragment has a view, then returns the first one found.
	 */
	private static Fragment panic(MainActivity main) {
		await(() -> main.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof PanicbuyingFragment && f.getView() != null));
		return main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof PanicbuyingFragment).findFirst().get();
	}

	/** The grid of pager page i, once it shows count goods. */
	private static GridView grid(FragmentManager fm, int pager, int i, int count) {
		// The tag is the pager id and the page position, e.g. page 1 of nine_pager.
		String tag = "android:switcher:" + pager + ":" + i;
		await(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
		PullToRefreshGridView ptr = (PullToRefreshGridView) fm.findFragmentByTag(tag).getView()
				.findViewById(R.id.ptr_panicbuying);
		GridView grid = ptr.getRefreshableView();
		await(() -> grid.getCount() == count);
		return grid;
	}

	/** Scrolls to the end of the grid, as the framework reports it. */
	private static void end(GridView grid) {
		// Relies on the grid sitting two levels below its PullToRefreshGridView.
		PullToRefreshGridView ptr = (PullToRefreshGridView) grid.getParent().getParent();
		int n = grid.getCount();
		// With seven goods this reports onScroll(grid, 6, 1, 7), i.e. the last item visible.
		ptr.onScroll(grid, n - 1, 1, n);
		ptr.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Title, price and original price of row i, from the item's side ("left" / "right"). */
	private static String row(GridView grid, int i, String side) {
		View v = grid.getAdapter().getView(i, null, grid);
		// The id names are built from the side, e.g. "left" gives lefttitle, leftbargin and
		// leftoriginal.
		return text(v, side + "title") + " " + text(v, side + "bargin") + " " + text(v, side + "original");
	}

	private static CharSequence text(View v, String id) {
		// Resolves the id name at run time in the com.almeza package.
		return ((TextView) v.findViewById(v.getResources().getIdentifier(id, "id", "com.almeza"))).getText();
	}

	private static String detail(GridView grid, int i) {
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
		Intent intent = nextIntent();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}
}

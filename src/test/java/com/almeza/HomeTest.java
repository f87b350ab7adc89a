/*
 * Drives MainActivity's home tab against the backend set up in BackendCase. Category cells must
 * open SearchActivity with their title and goods. The goods pager must load further pages on
 * scroll-to-end, recover from a refused page, show and hide the back-to-top button, and open item
 * detail URIs. The shortcut buttons must sign in first and only open their screens on a second
 * click. Scrolling is simulated by calling the pull-to-refresh scroll callbacks directly. Tab
 * pages are found by the tag "android:switcher:<pager id>:<position>". Sign-in state is read from
 * the "account" preferences.
 */
package com.almeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almeza.activity.LingjifenActivity;
import com.almeza.activity.MainActivity;
import com.almeza.activity.SearchActivity;
import com.almeza.activity.SigninActivity;
import com.almeza.activity.TixianActivity;
import com.almeza.activity.UsernoticeActivity;
import com.almeza.fragment.HomeFragment;
import com.almeza.util.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class HomeTest extends BackendCase {

	@Test
	public void categoryOpensSearchListingItsGoods() {
		MainActivity main = start(MainActivity.class);
		ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.grid_tupian)).getChildAt(0);
		// Categories arrive asynchronously; the row is complete once it holds four cells, though
		// only the first two are checked.
		await(() -> row.getChildCount() == 4);
		checkCategory(row.getChildAt(0), "连衣裙", "雪纺碎花连衣裙", "蕾丝拼接连衣裙");
		checkCategory(row.getChildAt(1), "男装", "商务修身衬衫", "男士休闲T恤", "加绒连帽卫衣");
	}

	/**
	 * Taps the cell and requires the next started activity to be SearchActivity, built from that
	 * intent; the "text" extra, the search box and each result title must all match, in order.
	 */
	private static void checkCategory(View category, String title, String... goods) {
		assertEquals(title, text(category, R.id.grid_title));
		category.performClick();
		SearchActivity search = startNext(SearchActivity.class);
		assertEquals(title, search.getIntent().getStringExtra("text"));
		assertEquals(title, text(search.findViewById(R.id.search_text), 0));
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.ptr_search)).getRefreshableView();
		// The ListView wraps its adapter in a HeaderViewListAdapter, so rows are counted on the
		// inner adapter and header or footer views are excluded.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		await(() -> rows.getCount() > 0);
		// An exact count, so an extra or missing result fails even if the listed titles match.
		assertEquals(goods.length, rows.getCount());
		for (int i = 0; i < goods.length; i++) {
			assertEquals(goods[i], text(rows.getView(i, null, list), R.id.lefttitle));
		}
	}

	@Test
	public void goodsTabPagesScrollsAndOpensItems() {
		MainActivity main = start(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals("女装", pager.getAdapter().getPageTitle(0));
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof HomeFragment).findFirst().get();
		// page 2 fails, then the tab's view is built again: the goods come back once, from page 1
		PullToRefreshGridView failed = goods(home, 0);
		// Page 1 holds six goods; the refusal is only switched on after it has arrived.
		await(() -> failed.getRefreshableView().getCount() == 6);
		backend.setRefusing(true);
		scrollToEnd(failed, failed.getRefreshableView());
		await(() -> "网络不给力".equals(toast()));
		backend.setRefusing(false);
		// Moving to tab 3 and back rebuilds the home tab's views; each idle runs the pending
		// fragment transactions.
		main.tiaozhuan(3);
		shadowOf(Looper.getMainLooper()).idle();
		main.tiaozhuan(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Looked up again because the rebuilt page has a new view; the failed grid belongs to the
		// discarded one.
		View page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
		PullToRefreshGridView ptr = (PullToRefreshGridView) page.findViewById(R.id.ptr_panicbuying);
		GridView grid = ptr.getRefreshableView();
		await(() -> grid.getCount() > 0);
		// Exactly six: page 1 must be loaded once after the rebuild, not appended to stale goods.
		assertEquals(6, grid.getCount());
		checkItem(grid, 0, "雪纺碎花连衣裙", "￥59.9", "￥129");
		checkItem(grid, 1, "宽松针织开衫", "￥39.0", "￥89.0");
		checkItem(grid, 4, "羊毛呢子大衣", "￥299", "￥599");

		// the outer view scrolls up only from the top of the goods on screen, not of the page beside
		PullToRefreshGridView next = goods(home, 1);
		// The page on screen reports first visible item 0, the neighbouring page reports 3; only
		// the former may decide whether the outer view scrolls.
		ptr.onScroll(grid, 0, 1, 6);
		next.onScroll(next.getRefreshableView(), 3, 1, 6);
		MyScrollView outer = (MyScrollView) main.findViewById(R.id.my_ScrollView);
		// The outer view is scrolled to the bottom of its content. A down at y=100 followed by a
		// move to y=200 is a 100 px downward drag, which it must intercept.
		outer.scrollTo(0, outer.getChildAt(0).getHeight());
		outer.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
		assertTrue(outer.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 200, 0)));

		scrollToEnd(ptr, grid);
		await(() -> grid.getCount() > 6);
		// Page 2 adds two goods: 6 + 2 = 8.
		assertEquals(8, grid.getCount());
		checkItem(grid, 7, "真丝衬衫", "￥138", "￥259");
		scrollToEnd(ptr, grid);
		// A further end-of-list finds no page 3; the end toast appears and the count stays 8.
		await(() -> "已经到底了！".equals(toast()));
		assertEquals(8, grid.getCount());

		View top = page.findViewById(R.id.goto_top);
		// Hidden with first visible item 13 and shown with 14; a click hides it again.
		ptr.onScroll(grid, 13, 1, 8);
		assertEquals(View.GONE, top.getVisibility());
		ptr.onScroll(grid, 14, 1, 8);
		assertEquals(View.VISIBLE, top.getVisibility());
		top.performClick();
		assertEquals(View.GONE, top.getVisibility());

		// Detail URIs carry the item's open id and a per-item type, here "2" for the first item
		// and "1" for the eighth.
		checkDetail(grid, 0, "g101", "2");
		checkDetail(grid, 7, "g108", "1");
	}

	/**
	 * Waits for the page fragment of that tab to have a view, then returns its pull-to-refresh
	 * grid.
	 */
	private static PullToRefreshGridView goods(HomeFragment home, int tab) {
		String tag = "android:switcher:" + R.id.pager + ":" + tab;
		await(() -> home.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
		return (PullToRefreshGridView) home.getChildFragmentManager().findFragmentByTag(tag).getView()
				.findViewById(R.id.ptr_panicbuying);
	}

	/**
	 * Reports the last item as the only visible one, then the idle state; with six goods that is
	 * onScroll(grid, 5, 1, 6).
	 */
	private static void scrollToEnd(PullToRefreshGridView ptr, GridView grid) {
		ptr.onScroll(grid, grid.getCount() - 1, 1, grid.getCount());
		ptr.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void checkItem(GridView grid, int i, String title, String price, String original) {
		View item = grid.getAdapter().getView(i, null, grid);
		assertEquals(title, text(item, R.id.lefttitle));
		assertEquals(price, text(item, R.id.leftbargin));
		assertEquals(original, text(item, R.id.leftoriginal));
	}

	/**
	 * Scheme, authority and path are compared apart from the query, so the order of query
	 * parameters does not matter.
	 */
	private static void checkDetail(GridView grid, int i, String openIid, String type) {
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
		Intent intent = nextIntent();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		Uri uri = intent.getData();
		assertEquals("taobao://item/detail", uri.getScheme() + "://" + uri.getAuthority() + uri.getPath());
		assertEquals(openIid, uri.getQueryParameter("open_item_id"));
		assertEquals(type, uri.getQueryParameter("type"));
	}

	@Test
	public void shortcutsSignInFirstThenOpen() {
		MainActivity main = start(MainActivity.class);
		SharedPreferences sp = main.getSharedPreferences("account", 0);
		// This shortcut opens its screen without signing in.
		click(main, R.id.shou_newbie);
		startNext(UsernoticeActivity.class);
		assertFalse(sp.getBoolean("islogin", false));

		// Without a user id the sign-in does not complete: there is no login flag and no screen.
		System.clearProperty("alibaba.login.userId");
		click(main, R.id.shou_signin);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sp.getBoolean("islogin", false));
		assertNull(nextIntent());
		System.setProperty("alibaba.login.userId", "tb1001");
		System.setProperty("alibaba.login.nick", ""); // the server answers with an error body
		click(main, R.id.shou_signin);
		// An error body from the server leaves the user logged out and shows this toast.
		await(() -> "登录失败，请重试".equals(toast()));
		assertFalse(sp.getBoolean("islogin", false));
		System.setProperty("alibaba.login.nick", "小明");

		SigninActivity signin = (SigninActivity) openAfterLogin(main, R.id.shou_signin, SigninActivity.class);
		await(() -> "签到".contentEquals(text(signin.findViewById(R.id.signin_btn), 0)));
		LingjifenActivity orders = (LingjifenActivity) openAfterLogin(main, R.id.shou_jifenbao, LingjifenActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.listView);
		await(() -> list.getCount() == 5);
		TixianActivity tixian = (TixianActivity) openAfterLogin(main, R.id.shou_withdraw, TixianActivity.class);
		assertEquals("0", text(tixian.findViewById(R.id.tixian_jifen), 0));
		assertEquals("未绑定支付宝", text(tixian.findViewById(R.id.tixian_alipay), 0));
	}

	/**
	 * Clears the preferences so each shortcut starts logged out. The first click only signs in and
	 * starts no activity; the stored UserId comes from the user id property. The second click
	 * opens the screen.
	 */
	private static android.app.Activity openAfterLogin(MainActivity main, int id,
			Class<? extends android.app.Activity> type) {
		SharedPreferences sp = main.getSharedPreferences("account", 0);
		sp.edit().clear().commit();
		click(main, id);
		await(() -> sp.getBoolean("islogin", false));
		assertEquals("tb1001", sp.getString("UserId", ""));
		assertNull(nextIntent());
		click(main, id);
		return startNext(type);
	}

	private static String text(View view, int id) {
		// Id 0 means the view itself is the TextView.
		return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
	}
}

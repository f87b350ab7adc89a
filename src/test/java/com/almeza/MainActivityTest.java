/*
 * Checks MainActivity's bottom tabs, its banner, its recovery after refused requests and its state
 * after recreation. shown returns the fragment in fragment_container that is not detached. The
 * nine-price tab puts none there and shows nine_layout instead. clickBanner moves the banner to a
 * position and taps that page's image. Banner readiness is judged by an adapter count of three
 * pictures times 2000.
 */
package com.almeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almeza.activity.DiscountsearchActivity;
import com.almeza.activity.MainActivity;
import com.almeza.fragment.DiscountDetailFragment;
import com.almeza.fragment.HomeFragment;
import com.almeza.fragment.MineFragment;
import com.almeza.fragment.PanicbuyingFragment;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends BackendCase {

	@Test
	public void startsOnHomeAndEachBottomTabShowsItsPage() {
		MainActivity main = start(MainActivity.class);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
		Fragment home = shown(main);
		assertTrue(home instanceof HomeFragment);

		tabs.check(R.id.tab_nine);
		ViewPager nine = (ViewPager) main.findViewById(R.id.nine_pager);
		await(() -> nine.getChildCount() > 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.nine_layout).getVisibility());
		// The nine tab uses its own layout, so no fragment in the container is attached.
		assertNull(shown(main));
		assertEquals("服饰", nine.getAdapter().getPageTitle(0));
		assertTrue(main.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof DiscountDetailFragment && f.isVisible()));

		tabs.check(R.id.tab_panic);
		await(() -> shown(main) instanceof PanicbuyingFragment);
		assertEquals(View.GONE, main.findViewById(R.id.nine_layout).getVisibility());
		tabs.check(R.id.tab_mine);
		await(() -> shown(main) instanceof MineFragment);
		tabs.check(R.id.tab_home);
		// The same HomeFragment instance comes back rather than a new one.
		await(() -> shown(main) == home);
	}

	@Test
	public void bannerPagesSwitchTabsOrOpenTheSearchPage() {
		MainActivity main = start(MainActivity.class);
		ViewPager banner = (ViewPager) main.findViewById(R.id.pagepaly);
		await(() -> banner.getAdapter().getCount() == 3 * 2000);

		// Positions 3000 to 3002 are three consecutive pages in the middle of the count; each
		// opens something different.
		clickBanner(main, banner, 3000);
		assertTrue(((RadioButton) main.findViewById(R.id.tab_nine)).isChecked());
		// Returns to the home tab so the banner is on screen for the next click.
		main.tiaozhuan(0);
		clickBanner(main, banner, 3002);
		assertTrue(((RadioButton) main.findViewById(R.id.tab_panic)).isChecked());
		main.tiaozhuan(0);
		clickBanner(main, banner, 3001);
		assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
		// Position 3001 keeps the home tab and instead starts DiscountsearchActivity.
		startNext(DiscountsearchActivity.class);
	}

	@Test
	public void homeAsksAgainWhenItsTabComesBackAfterANetworkError() {
		backend.setRefusing(true);
		MainActivity main = start(MainActivity.class);
		// With every request refused, start-up shows three toasts, the last being the failure
		// toast.
		await(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("网络不给力", toast());
		backend.setRefusing(false);
		// Leaving the home tab and returning rebuilds its view, which must request its data again
		// now that the backend answers.
		main.tiaozhuan(3);
		shadowOf(Looper.getMainLooper()).idle();
		main.tiaozhuan(0);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager banner = (ViewPager) main.findViewById(R.id.pagepaly);
		await(() -> banner.getAdapter().getCount() == 3 * 2000);
		// only the rebuilt view's banner turns, one page every 2 s
		int shown = banner.getCurrentItem();
		// Advancing the clock by 2 s must move the banner exactly one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(shown + 1, banner.getCurrentItem());
		ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.grid_tupian)).getChildAt(0);
		await(() -> row.getChildCount() == 4);
		View goods = shown(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
		GridView grid = ((PullToRefreshGridView) goods.findViewById(R.id.ptr_panicbuying)).getRefreshableView();
		// The goods of page 0 are fetched again after the rebuild: six items.
		await(() -> grid.getCount() == 6);
	}

	@Test
	public void homeComesBackWhenTheSystemRecreatesTheActivity() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager before = (ViewPager) controller.get().findViewById(R.id.pagepaly);
		await(() -> before.getAdapter().getCount() == 3 * 2000);
		// After recreation there must be exactly one HomeFragment, not one restored and one added
		// anew.
		MainActivity main = controller.recreate().get();
		assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof HomeFragment).count());
		View goods = shown(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
		GridView grid = ((PullToRefreshGridView) goods.findViewById(R.id.ptr_panicbuying)).getRefreshableView();
		await(() -> grid.getCount() == 6);
		assertEquals("雪纺碎花连衣裙", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.lefttitle)).getText());
		ViewPager banner = (ViewPager) main.findViewById(R.id.pagepaly);
		await(() -> banner.getAdapter().getCount() == 3 * 2000);
		// The banner of the recreated activity must still open the search page.
		clickBanner(main, banner, 3001);
		startNext(DiscountsearchActivity.class);
	}

	/**
	 * The first fragment in fragment_container that is not detached, or null when there is none,
	 * as on the nine tab.
	 */
	private static Fragment shown(MainActivity main) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment.getId() == R.id.fragment_container && !fragment.isDetached()) {
				return fragment;
			}
		}
		return null;
	}

	private static void clickBanner(MainActivity main, ViewPager banner, int item) {
		// Jumps without a smooth scroll. instantiateItem then yields that position's page
		// fragment, whose activity must be the current one, so a page left over from an earlier
		// activity fails.
		banner.setCurrentItem(item, false);
		Fragment page = (Fragment) banner.getAdapter().instantiateItem(banner, item);
		assertSame(main, page.getActivity());
		page.getView().findViewById(R.id.imageView1).performClick();
	}
}

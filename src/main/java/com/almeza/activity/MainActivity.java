/*
 * Hosts the four bottom tabs and switches between them when the RadioGroup's checked button
 * changes. Tabs 0, 2 and 3 are fragments kept in fragments[] and tagged "tab0" to "tab3" in
 * fragment_container. Tab 1 is nine_layout instead, a ViewPager of DiscountDetailFragment pages
 * built on first use by initNine. onCreate also stores the screen height and the bar's measured
 * height in Interface for other screens. tiaozhuan switches by index through the same
 * checked-change path as a tap.
 */
package com.almeza.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;

import com.almeza.Interface.Interface;
import com.almeza.PagerSlidingTabStrip;
import com.almeza.R;
import com.almeza.fragment.DiscountDetailFragment;
import com.almeza.fragment.HomeFragment;
import com.almeza.fragment.MineFragment;
import com.almeza.fragment.PanicbuyingFragment;

/**
 * The launcher: four bottom tabs, 首页 (HomeFragment), 九块九包邮 (a pager of DiscountDetailFragment
 * over Interface.NINEPRICE_TYPE), 抢购 (PanicbuyingFragment) and 我的 (MineFragment).
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Radio button ids in tab order; an index into this array is the tab number used by show,
	 * tiaozhuan and the fragment tags.
	 */
	private static final int[] TAB_IDS = { R.id.tab_home, R.id.tab_nine, R.id.tab_panic, R.id.tab_mine };
	private RadioGroup main_tabs;
	private View nine_layout;
	private ViewPager nine_pager;
	// Tab 1 is the nine-price pager in this layout, so its slot stays empty.
	private Fragment[] fragments = new Fragment[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		main_tabs = (RadioGroup) findViewById(R.id.main_tabs);
		nine_layout = findViewById(R.id.nine_layout);
		nine_pager = (ViewPager) findViewById(R.id.nine_pager);
		// HomeFragment sizes its goods pager from the window height less the bottom bar.
		Interface.height = getResources().getDisplayMetrics().heightPixels;
		// Measured with UNSPECIFIED specs because no layout pass has run yet in onCreate, so the
		// measured height would otherwise still be 0.
		main_tabs.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Interface.MAIN_HEIGHT = main_tabs.getMeasuredHeight();
		// Tab fragments that the system re-created with this activity are taken over, not added
		// again.
		for (int tab = 0; tab < fragments.length; tab++) {
			fragments[tab] = getSupportFragmentManager().findFragmentByTag("tab" + tab);
		}
		main_tabs.setOnCheckedChangeListener(this);
		// Checking fires onCheckedChanged, which shows tab 0 through show(0); this is why the
		// listener is set on the line before.
		main_tabs.check(R.id.tab_home);
	}

	/** Switches to bottom tab 0 (首页), 1 (九块九包邮), 2 (抢购) or 3 (我的). */
	public void tiaozhuan(int tab) {
		// tab must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
		main_tabs.check(TAB_IDS[tab]);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int tab = 0; tab < TAB_IDS.length; tab++) {
			if (TAB_IDS[tab] == checkedId) {
				show(tab);
			}
		}
	}

	/**
	 * Detaches every existing tab fragment, then adds or reattaches only the chosen one in the
	 * same transaction. Example: going from 我的 to 首页 when both already exist detaches both and
	 * reattaches fragments[0]. For tab 1 nothing is attached; the container stays empty and
	 * nine_layout is made visible.
	 */
	private void show(int tab) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				transaction.detach(fragment);
			}
		}
		if (tab == 1) {
			if (nine_pager.getAdapter() == null) {
				initNine();
			}
		} else if (fragments[tab] == null) {
			fragments[tab] = tab == 0 ? new HomeFragment() : tab == 2 ? new PanicbuyingFragment() : new MineFragment();
			// The tag is what lets onCreate find this fragment again after the activity is
			// re-created.
			transaction.add(R.id.fragment_container, fragments[tab], "tab" + tab);
		} else {
			transaction.attach(fragments[tab]);
		}
		transaction.commit();
		nine_layout.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Page count comes from Interface.NINEPRICE_TYPE and titles from R.array.nine_titles, so the
	 * string array needs at least as many entries as there are types. Called only while the pager
	 * has no adapter, so the pager and tab strip are set up once.
	 */
	private void initNine() {
		final String[] titles = getResources().getStringArray(R.array.nine_titles);
		nine_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return new DiscountDetailFragment(position);
			}

			@Override
			public int getCount() {
				return Interface.NINEPRICE_TYPE.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.nine_tabs);
		tabs.setViewPager(nine_pager);
		tabs.setAllCaps(false);
		tabs.setIndicatorColor(0xFFFF0D0D);
	}
}

/*
 * Shows sliding tabs over a ViewPager of PanicBuyingDetailFragment pages, one per category. The
 * layout is inflated once and kept, and the pager gets its adapter before the tab strip binds to
 * it. changeColor sets the indicator colour and, from Honeycomb on, builds a layered background
 * that cross-fades from the previous one.
 */
package com.almeza.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almeza.PagerSlidingTabStrip;
import com.almeza.R;
import com.almeza.activity.MainActivity;

import java.util.ArrayList;

public class PanicbuyingFragment extends Fragment {

	private PagerSlidingTabStrip tabs;
	private MyPagerAdapter adapter;

	private ViewPager pager;

	private final Handler handler = new Handler();

	private MainActivity mActivity;

	private int currentColor = 0xFF666666;

	private ArrayList<String> mCategories = new ArrayList<String>();
    /**
     * Cached root view: once it is set, later onCreateView calls return it unchanged and skip
     * setup, so the adapter and tabs are built once per fragment instance.
     */
    View inflate=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(inflate==null){
		mActivity = (MainActivity) getActivity();
		inflate = inflater.inflate(R.layout.fragment_panicbuying, container, false);
		// initPage must run before initTabs, because setViewPager reads the pager field that
		// initPage assigns; in the other order the tab strip would receive null.
		initPage(inflate);
		initTabs(inflate);
		}
		return inflate;
	}

	private void initTabs(View layout) {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();

		tabs = (PagerSlidingTabStrip) layout.findViewById(R.id.tabs);
		tabs.setViewPager(pager);
		tabs.setAllCaps(false);

		int color = Color.parseColor("#FFFF0D0D");
		// Converts 4 dp to pixels for this screen; for example, a density of 2.0 gives 8 pixels.
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		changeColor(color);

	}

	private void initPage(View layout) {

		adapter = new MyPagerAdapter(getChildFragmentManager());

		pager = (ViewPager) layout.findViewById(R.id.pager);
		pager.setAdapter(adapter);

	}

	private Drawable oldBackground = null;

	/**
	 * Attached only below API 17, where it forwards a drawable's scheduled frames to the
	 * fragment's Handler; invalidation requests are ignored.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {

		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	private void changeColor(int newColor) {
		tabs.setIndicatorColor(newColor);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Drawable colorDrawable = new ColorDrawable(newColor);
			Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
			// The first call has nothing to fade from, so the new layer is kept as it is; later
			// calls fade from the stored background to the new one over 200 ms.
			if (oldBackground == null) {

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					ld.setCallback(drawableCallback);
				}

			} else {

				TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld });
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					td.setCallback(drawableCallback);
				}
				td.startTransition(200);

			}

			oldBackground = ld;

		}

		currentColor = newColor;
	}

	private String TITLES[] = {"女装","男装","母婴","女鞋","男鞋","包包","居家","美食","家电","配饰","化妆品","文体"};


	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// This and getCount use the same emptiness test, so a position stays in range of
			// whichever list gave the count; TITLES has 12 entries.
			return mCategories.size() == 0 ? TITLES[position] : mCategories.get(position);
		}

		@Override
		public int getCount() {
			return mCategories.size() == 0 ? TITLES.length : mCategories.size();
		}

		@Override
		public Fragment getItem(int position) {

			return new PanicBuyingDetailFragment(position);
		}

	}
}

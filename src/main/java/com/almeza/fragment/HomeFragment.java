/*
 * Builds the home screen: a looping, self-advancing picture banner, a horizontal strip of category
 * entries, four shortcut buttons, and a tabbed pager of detail pages below. The root view is
 * inflated once and returned again on later calls, so the setup in onCreateView runs once per
 * built view. initUI finds the views that initPage and autoScroll depend on, and initPage creates
 * the lower pager that initTabs binds to, so that order matters. initData fills the shared
 * fourData and pic lists that the strip adapter and BannerAdapter read. Shortcuts check an
 * "islogin" flag in the "account" preferences, and InternalLoginCallback writes that flag after a
 * successful login.
 */
package com.almeza.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.almeza.Interface.Interface;
import com.almeza.PagerSlidingTabStrip;
import com.almeza.R;
import com.almeza.activity.DiscountsearchActivity;
import com.almeza.activity.LingjifenActivity;
import com.almeza.activity.MainActivity;
import com.almeza.activity.SearchActivity;
import com.almeza.activity.SigninActivity;
import com.almeza.activity.TixianActivity;
import com.almeza.activity.UsernoticeActivity;
import com.almeza.adapter.GridApdater;
import com.almeza.factory.HttpGetPost;
import com.almeza.model.DetailInfosList;
import com.almeza.model.FourDatum;
import com.almeza.model.Shouye;
import com.almeza.model.User;
import com.almeza.util.HorizontalListView;
import com.almeza.util.MyScrollView;
import com.almeza.util.VolleyListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
public class HomeFragment extends Fragment implements View.OnClickListener {
	private MainActivity mActivity;
	private View inflate = null;
	private ViewPager viewpager, pager;
	private BannerAdapter mHomeBannerAdapter;
	private EditText main_searchedt;
	private LayoutInflater inflater;
	// Set by BannerListener while a finger is on the banner; the autoScroll runnable reads it so
	// the timer does not move the page under the user.
	protected boolean isDrag;
	private LinearLayout qiandao, jifenbao, tixian, xinshou;
	
	private SharedPreferences sp = null;
	private boolean islogin = false;
	// Shared by reference with gridApdater and the strip's click handler, so a click position
	// indexes this list.
	private List<FourDatum> fourData = new ArrayList<FourDatum>();
	// Relative picture paths that BannerAdapter cycles through; they are empty until initData
	// succeeds.
	private List<String> pic = new ArrayList<String>();
	private List<String> detailList = new ArrayList<String>();
	// The drawable callback below posts animation steps through this handler.
	private final Handler handler = new Handler();
	private PagerSlidingTabStrip tabs;
	private MyPagerAdapter adapter;
	private int currentColor = 0xFF666666;
	private String[] array;
	private MyScrollView scrollView;
	private ArrayList<String> mCategories = new ArrayList<String>();
	private List<DetailInfosList> detailInfosList = new ArrayList<DetailInfosList>();
	private HorizontalListView gridView;
	private GridApdater gridApdater;
	public int selectposition = 6;

	// The last layered background built by changeColor, which the next call fades from.
	private Drawable oldBackground = null;
	// Passes a drawable's scheduled frames to the handler; it is attached only below API 17, and
	// repaint requests are ignored.
	private Drawable.Callback drawableCallback = new Drawable.Callback() {

		public void invalidateDrawable(Drawable who) {
		}

		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	// Tab titles used while mCategories is empty; MyPagerAdapter.getItem always passes one to each
	// detail page.
	private String[] TITLES = { "女装", "男装", "母婴", "家居", "数码" };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view is returned as it is; a failed fetch clears it, so the next call rebuilds
		// everything and fetches again.
		if (inflate == null) {
			mActivity = (MainActivity) getActivity();
			sp = mActivity.getSharedPreferences("account",
					Context.MODE_PRIVATE);
			inflate = inflater.inflate(R.layout.fragment_home, container, false);
			initUI();
			initPage(inflate);
			initTabs(inflate);
			initData();
			autoScroll();
		}
		return inflate;
	}

	
	// Every 2000 ms, advance the banner one page unless the user is dragging it. The runnable
	// reposts itself on the pager it started on. Once that pager has left the window, its post
	// waits in the pager's own queue and goes with it, so a rebuilt view runs the only cycle.
	private void autoScroll() {
		final ViewPager banner = viewpager;
		banner.postDelayed(new Runnable() {

			@Override
			public void run() {
				int index = banner.getCurrentItem() + 1;
				if (!isDrag) {
					banner.setCurrentItem(index);
				}
				banner.postDelayed(this, 2000);
			}
		}, 2000);
	}

	// Fetches the home data once per built view, and on success loads the strip and resets the
	// banner.
	private void initData() {
		HttpGetPost.GET_LEIMU(mActivity, "", "", new VolleyListener() {

			@Override
			public void onResponse(String response) {
				if (response != null) {
					Gson gson = new Gson();
					Shouye shouye = gson.fromJson(response, Shouye.class);
					// The code treats only a response code of "0" as success; any other code
					// leaves both lists and the adapters as they were.
					if ("0".equals(shouye.getRespCode())) {
						fourData.addAll(shouye.getFourData());
						pic.addAll(shouye.getPic());
						// The new adapter wraps the same fourData list as the one gridView()
						// installed.
						gridApdater = new GridApdater(mActivity, fourData);
						gridView.setAdapter(gridApdater);
						gridApdater.notifyDataSetChanged();
						// Notifying first raises the banner count to pic.size() * 2000, so
						// position 3000 exists once there are at least two pictures; with 3
						// pictures, 3000 % 3 = 0 and the first picture shows.
						mHomeBannerAdapter.notifyDataSetChanged();
						viewpager.setCurrentItem(3000);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(mActivity, "网络不给力", Toast.LENGTH_SHORT)
						.show();
				// Drops the cached view so the fragment is rebuilt on its next onCreateView.
				inflate=null;
			}
		});
	}

	private void initUI() {

		scrollView = (MyScrollView) inflate.findViewById(R.id.my_ScrollView);
		gridView = (HorizontalListView) inflate.findViewById(R.id.grid_tupian);
		qiandao = (LinearLayout) inflate.findViewById(R.id.shou_signin);
		jifenbao = (LinearLayout) inflate.findViewById(R.id.shou_jifenbao);
		tixian = (LinearLayout) inflate.findViewById(R.id.shou_withdraw);
		xinshou = (LinearLayout) inflate.findViewById(R.id.shou_newbie);
		main_searchedt = (EditText) inflate.findViewById(R.id.main_searchedt);
		inflate.findViewById(R.id.main_sou).setOnClickListener(this);
		qiandao.setOnClickListener(this);
		jifenbao.setOnClickListener(this);
		tixian.setOnClickListener(this);
		xinshou.setOnClickListener(this);
		main_searchedt.setOnClickListener(this);
		viewpager = (ViewPager) inflate.findViewById(R.id.pagepaly);
		FragmentManager fm = getChildFragmentManager();
		mHomeBannerAdapter = new BannerAdapter(fm);
		viewpager.setAdapter(mHomeBannerAdapter);
		viewpager.setOnPageChangeListener(new BannerListener());
		// Before data arrives the banner count is 1, so ViewPager clamps this to the single
		// placeholder page.
		viewpager.setCurrentItem(2000);
		// Installs an adapter over the still-empty fourData so the strip has one before the
		// response.
		gridView();
	}

	private void initTabs(View layout) {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();

		tabs = (PagerSlidingTabStrip) layout.findViewById(R.id.tabs);
		tabs.setViewPager(pager);
		tabs.setAllCaps(false);
		int color = Color.parseColor("#FFFF0D0D");

		// Converts 4 dp into pixels for this display.
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		changeColor(color);

	}

	/*
	 * 初始化view pager
	 */
	private void initPage(View layout) {
		adapter = new MyPagerAdapter(getChildFragmentManager());

		pager = (ViewPager) layout.findViewById(R.id.pager);
		// Sizes the pager to fill what is left: Interface.height minus the main_height dimension
		// and Interface.MAIN_HEIGHT, for example 1920 - (150 + 144) = 1626 px.
		int dimension_tags = (int) this.getResources().getDimension(
				R.dimen.main_height);
		int dimension_tab = Interface.MAIN_HEIGHT;
		int dimension_listview = Interface.height - (dimension_tags + dimension_tab);

		// The cast requires the pager's parent to be a LinearLayout; the height is changed in
		// place before the first layout.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) pager
				.getLayoutParams();
		linearParams.height = dimension_listview;
		pager.setAdapter(adapter);
	}

	// Sets the tab indicator colour and builds a layered background (the colour, then the bottom
	// drawable). The first call only records it; later calls cross-fade from the previous layer
	// over 200 ms.
	private void changeColor(int newColor) {

		tabs.setIndicatorColor(newColor);

		boolean changeActionBarColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

		if (changeActionBarColor) {
			Drawable colorDrawable = new ColorDrawable(newColor);
			Drawable bottomDrawable = getResources().getDrawable(
					R.drawable.actionbar_bottom);
			LayerDrawable ld = new LayerDrawable(new Drawable[] {
					colorDrawable, bottomDrawable });

			if (oldBackground == null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					ld.setCallback(drawableCallback);
				}

			} else {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] {
						oldBackground, ld });
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					td.setCallback(drawableCallback);
				}

				td.startTransition(200);

			}

			oldBackground = ld;

		}
		// Records the colour last applied.
		currentColor = newColor;

	}

	public void gridView() {
		gridApdater = new GridApdater(mActivity, fourData);
		gridView.setAdapter(gridApdater);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the search screen with the tapped entry's trimmed title as "text".
				Intent search=new Intent();
				search.putExtra("text", fourData.get(position).getTitle().trim());
				search.setClass(mActivity, SearchActivity.class);
				startActivity(search);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Reread on each click so that a login saved by InternalLoginCallback is seen.
		islogin = sp.getBoolean("islogin", false);
		switch (v.getId()) {
		case R.id.main_sou:

			Intent intent = new Intent(mActivity, DiscountsearchActivity.class);
			startActivity(intent);
			break;
		case R.id.main_searchedt:
			Intent intent2 = new Intent(mActivity, DiscountsearchActivity.class);
			startActivity(intent2);
			break;
		// Sign-in, points and withdrawal need a login and otherwise open the login screen; the
		// newbie guide does not.
		case R.id.shou_signin:
			if (!islogin) {
				AlibabaSDK.getService(LoginService.class).showLogin(mActivity,
						new InternalLoginCallback());
			} else {
				startActivity(new Intent(mActivity, SigninActivity.class));
			}

			break;
		case R.id.shou_jifenbao:
			if (!islogin) {
				AlibabaSDK.getService(LoginService.class).showLogin(mActivity,
						new InternalLoginCallback());
			} else {
				startActivity(new Intent(mActivity, LingjifenActivity.class));
			}
			break;
		case R.id.shou_withdraw:
			if (!islogin) {
				AlibabaSDK.getService(LoginService.class).showLogin(mActivity,
						new InternalLoginCallback());
			} else {
				startActivity(new Intent(mActivity, TixianActivity.class));
			}
			break;
		case R.id.shou_newbie:
			startActivity(new Intent(mActivity, UsernoticeActivity.class));
			break;
		default:
			break;
		}

	}

	// Simulates an endless loop: the count is 2000 times the number of pictures, and each position
	// wraps with modulo. With 3 pictures, position 3004 shows picture 1. With none, one page with
	// an empty url is shown. Pages that leave the pager are dropped rather than kept, so the
	// auto-advance through thousands of positions holds only those around the current one.
	private class BannerAdapter extends FragmentStatePagerAdapter {
		public BannerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			if (pic.size() == 0) {
				fragment = new HomePagerFragment(position, "", mActivity);
			} else {
				String url = pic.get(position % pic.size());
				// Passes the picture index rather than the pager position, so HomePagerFragment's
				// click rules see values 0 to n-1.
				fragment = new HomePagerFragment(position % pic.size(), url,
						mActivity);
			}

			return fragment;

		}

		@Override
		public int getCount() {
			return pic.size() == 0 ? 1 : pic.size() * 2000;
		}

	}

	// Only drag state matters: settling counts as not dragging, so the timer can advance again
	// while a fling settles.
	class BannerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:

				isDrag = false;
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				isDrag = true;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				isDrag = false;
				break;

			default:
				break;
			}
		}

	}

	// After the SDK login succeeds, registers the user with the server and saves the profile it
	// returns.
	public class InternalLoginCallback implements LoginCallback {

		@Override
		public void onSuccess(final Session session) {
			Toast.makeText(mActivity, "登录成功", Toast.LENGTH_LONG).show();
			// Sends the SDK session's nickname, user id and avatar URL.
			HttpGetPost.POST_USER_LOGIN(mActivity, session.getUser().nick,
					session.getUserId(), session.getUser().avatarUrl,
					new VolleyListener() {

						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							User user = gson.fromJson(response, User.class);
							// An error reply carries no information: the user stays logged out.
							if (user.getInformation() == null) {
								Toast.makeText(mActivity, "登录失败，请重试", Toast.LENGTH_LONG).show();
								return;
							}
							// Session fields and the server's profile are written together, and
							// "islogin" is set only after the server returns information.
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("UserId", session.getUserId());
							edit.putString("avatarUrl", session.getUser().avatarUrl);
							edit.putString("nick", session.getUser().nick);
							edit.putString("jiefnxianshi", user.getInformation()
									.getJifen());
							edit.putString("alipay", user.getInformation()
									.getAlipay());
							edit.putString("fx_url", user.getInformation()
									.getFx_url());
							edit.putString("yq_id", user.getInformation()
									.getYq_id());
							edit.putBoolean("islogin", true);
							islogin = true;
							// commit writes synchronously, so the next click reads the new flag.
							edit.commit();
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(mActivity, "登录超时，请重试"+error, Toast.LENGTH_LONG)
									.show();
						}
					});

		}

		@Override
		public void onFailure(int code, String msg) {

		}

	}

	// Keeps the created detail pages in the fragment manager and shows one tab per title.
	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from mCategories when it has entries, otherwise from TITLES.
			return mCategories.size() == 0 ? TITLES[position] : mCategories
					.get(position);
		}

		@Override
		public int getCount() {
			return mCategories.size() == 0 ? TITLES.length : mCategories.size();
		}

		@Override
		public Fragment getItem(int position) {
			// getItem always indexes TITLES, so position must stay below TITLES.length. A new page
			// is the scrollView's controller until the pager names the page on screen below.
			HomeDetailFragment homeDetailFragment = new HomeDetailFragment(
					TITLES[position], scrollView, mActivity);
			scrollView.setController(homeDetailFragment);
			return homeDetailFragment;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// The page on screen drives the scroll view, not the neighbour created after it.
			scrollView.setController((HomeDetailFragment) object);
		}
	}

}

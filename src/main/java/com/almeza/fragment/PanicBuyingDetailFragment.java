/*
 * Shows one category of flash-sale goods in a pull-to-refresh grid; position indexes
 * Interface.QIANGGOU_TYPE to pick the category. initData loads page 1 and swaps the progress bar
 * for the grid on success. Reaching the last item loads the next page into the same data list, and
 * the loading flag keeps it to one request at a time. MyListAdapter draws data, a tap opens the
 * item detail through AlibabaGetService, and a back-to-top button appears after enough scrolling.
 */
package com.almeza.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.callback.CallbackContext;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.almeza.Interface.Interface;
import com.almeza.R;
import com.almeza.activity.MainActivity;
import com.almeza.app.BaseApp;
import com.almeza.factory.HttpGetPost;
import com.almeza.model.DataQianggou;
import com.almeza.model.Panicbuying;
import com.almeza.taobao.AlibabaGetService;
import com.almeza.util.VolleyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢购商品列表之Fragment
 */

@SuppressLint("ValidFragment")
public class PanicBuyingDetailFragment extends Fragment implements
		OnClickListener {

	private LayoutInflater inflater;
	private MainActivity activity;
	private BaseApp application;
	private View layout;
	private MyListAdapter adapter;
	private GridView gridView;
	/**
	 * Filled only by appending pages, never replaced; the adapter and the item click handler both
	 * index into it.
	 */
	private List<DataQianggou> data = new ArrayList<DataQianggou>();
	private ImageView goto_Top;
	private ProgressBar progressbar;
	private RelativeLayout layoutdata;
	/**
	 * Number of the last page requested; initData uses the starting value 1.
	 */
	private int page = 1;
	/** True while a next page is on its way; reaching the last item meanwhile asks for nothing. */
	private boolean loading;
	/**
	 * Index into Interface.QIANGGOU_TYPE; stored under "position" so a re-created fragment asks
	 * for the same category.
	 */
	private int position;

	/**
	 * The form the system uses when it re-creates the page; position comes back from the saved
	 * state.
	 */
	public PanicBuyingDetailFragment() {
	}

	public PanicBuyingDetailFragment(int position) {
		this.position = position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On re-creation, position is restored from the bundle before initData uses it to pick the
		// category.
		if (layout == null) {
			if (savedInstanceState != null) {
				position = savedInstanceState.getInt("position");
			}
			activity = (MainActivity) getActivity();
			application = (BaseApp) activity.getApplication();
			layout = inflater.inflate(R.layout.fragment_panic_buying_detail,
					container, false);
			this.inflater = inflater;
			initUi();
			initData();
		}
		return layout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// Asks for page 1 of this category. With respMsg "0", the items are appended and the grid
		// replaces the progress bar; any other value leaves the progress bar showing.
		HttpGetPost.GETPANICBUYING(activity, Interface.QIANGGOU_TYPE[position],
				page + "", new VolleyListener() {
					@Override
					public void onResponse(String response) {

						Gson gson = new Gson();
						Panicbuying panicbuying = gson.fromJson(response,
								Panicbuying.class);

						if (panicbuying.getRespMsg().equals("0")) {
							progressbar.setVisibility(View.GONE);
							layoutdata.setVisibility(View.VISIBLE);
							data.addAll(panicbuying.getDataQianggou());
							adapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT)
								.show();
						// Clearing layout makes the next onCreateView inflate again and repeat
						// this first-page request.
						layout = null;
					}
				});
	}

	private void initUi() {
		PullToRefreshGridView ptr_gridview = (PullToRefreshGridView) layout
				.findViewById(R.id.ptr_panicbuying);
		gridView = ptr_gridview.getRefreshableView();

		// Only the bottom-end pull is enabled; new pages come from the last-item listener below.
		ptr_gridview.setMode(Mode.PULL_FROM_END);
		goto_Top = (ImageView) layout.findViewById(R.id.goto_top);
		progressbar = (ProgressBar) layout.findViewById(R.id.progressbar);
		layoutdata = (RelativeLayout) layout.findViewById(R.id.layoutdata);

		goto_Top.setOnClickListener(this);
		adapter = new MyListAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid index matches data because the adapter draws data in order, one cell
				// per entry.
				String url_openIid = data.get(position).getOpenIid();
				String shopType = data.get(position).getShopType();
				String title = data.get(position).getTitle();
				AlibabaGetService.GetTaokeItemDetailByOpenItemId(activity,
						title, url_openIid, shopType);
			}
		});

		/***
		 * 监听滑动的动作
		 */
		ptr_gridview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The button shows once the first visible index reaches 14; for example, index 13
				// hides it and index 14 shows it.
				if (firstVisibleItem >= 14) {
					goto_Top.setVisibility(View.VISIBLE);
				} else {
					goto_Top.setVisibility(View.GONE);
				}
			}
		});

		// 滑到最后一项时加载下一页
		ptr_gridview
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (loading) {
							return;
						}
						loading = true;
						// The page number is raised before the request. If respMsg is not "0", or
						// the request fails, it is lowered again so the next scroll asks for the
						// same page.
						page++;
						HttpGetPost.GETPANICBUYING(activity,
								Interface.QIANGGOU_TYPE[position], page + "",
								new VolleyListener() {
									@Override
									public void onResponse(String response) {
										// Cleared in both callbacks, so a failed or empty page
										// does not block later scrolls.
										loading = false;
										Gson gson = new Gson();
										Panicbuying panicbuying = gson
												.fromJson(response,
														Panicbuying.class);

										if (panicbuying.getRespMsg().equals(
												"0")) {
											data.addAll(panicbuying
													.getDataQianggou());
											adapter.notifyDataSetChanged();
										} else {
											Toast.makeText(activity,
													"没有更多的商品了！",
													Toast.LENGTH_SHORT).show();
											page--;
										}
									}

									@Override
									public void onErrorResponse(
											VolleyError error) {
										loading = false;
										Toast.makeText(activity, "网络不给力",
												Toast.LENGTH_SHORT).show();
										page--;
									}
								});
					}
				});
	}

	private class MyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			Holder mHolder;
			View view;
			// A new cell stores its looked-up views in a Holder tag, and a recycled cell reuses
			// them without calling findViewById again.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_panicbuying, null);
				mHolder = new Holder();
				mHolder.title = (TextView) view.findViewById(R.id.lefttitle);
				mHolder.leftoriginal = (TextView) view
						.findViewById(R.id.leftoriginal);
				mHolder.leftbargin = (TextView) view
						.findViewById(R.id.leftbargin);
				mHolder.volumeview = (TextView) view
						.findViewById(R.id.volumeview);
				mHolder.remainDayView = (TextView) view
						.findViewById(R.id.remainDayView);
				mHolder.rebateview = (TextView) view
						.findViewById(R.id.rebateview);
				mHolder.leftimg = (ImageView) view.findViewById(R.id.leftimg);

				view.setTag(mHolder);
			} else {
				view = convertView;
				mHolder = (Holder) view.getTag();
			}
			// An empty list leaves the cell as inflated.
			if (data.size() != 0) {
				DataQianggou panicBuying = data.get(position);
				mHolder.title.setText(panicBuying.getTitle());

				// Prices are parsed as floats. Below 100 the text is shown as given; from 100 up,
				// the int cast drops the fraction. For example, "99.5" shows "￥99.5", while
				// "128.9" shows "￥128".
				float originalprice = Float.parseFloat(panicBuying.getPrice());
				if (originalprice < 100) {
					mHolder.leftoriginal.setText("￥" + panicBuying.getPrice());
				} else {
					mHolder.leftoriginal.setText("￥" + (int) originalprice);
				}
				// OR-ing in the flag keeps the paint's existing flags, so setting it again on a
				// recycled cell changes nothing.
				mHolder.leftoriginal.getPaint().setFlags(
						mHolder.leftoriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				float couponprice = Float.parseFloat(panicBuying
						.getCouponPrice());
				if (couponprice < 100) {
					mHolder.leftbargin.setText("￥"
							+ panicBuying.getCouponPrice());
				} else {
					mHolder.leftbargin.setText("￥" + (int) couponprice);
				}
				mHolder.volumeview.setText(panicBuying.getJifenbao());
				mHolder.remainDayView.setText(panicBuying.getCouponTime());
				mHolder.rebateview.setText(panicBuying.getVolume());
				application.getImageFetcher().loadImage(
						panicBuying.getPicUrl(), mHolder.leftimg,
						R.drawable.default_img1);
			}
			return view;
		}
	}

	public class Holder {
		TextView title; // 商品标题
		TextView leftoriginal; // 商品原价
		TextView leftbargin; // 商品券后价格
		TextView volumeview; // 集分宝
		TextView remainDayView; // 优惠券过期时间
		TextView rebateview; // 销量
		ImageView leftimg; // 商品图
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is handed to the SDK's CallbackContext; the fragment does no
		// handling of its own.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goto_top:
			// The button is hidden right away; onScroll then sets its visibility again as the grid
			// moves.
			gridView.smoothScrollToPosition(0);
			goto_Top.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}

/*
 * Shows a paged grid of goods for one home-page title, loaded through HttpGetPost.GET_SHOUYE and
 * parsed with Gson into Search results. onCreateView builds the views once, resets the list to
 * page 1 and calls initData. A reply whose message is "0" hides the progress bar and appends to
 * data for MyListAdapter. Reaching the last cell asks for the next page under the loading guard,
 * and tapping a cell opens the item's Taoke detail page through the Alibaba SDK ItemService. On
 * each scroll it records whether the grid sits at its very top, tells the enclosing MyScrollView,
 * and answers canScrollUp with that flag.
 */
package com.almeza.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.almeza.Interface.Interface;
import com.almeza.R;
import com.almeza.activity.MainActivity;
import com.almeza.app.BaseApp;
import com.almeza.factory.HttpGetPost;
import com.almeza.model.DataIndex;
import com.almeza.model.Search;
import com.almeza.util.MyScrollView;
import com.almeza.util.UILUtils;
import com.almeza.util.VolleyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDetailFragment extends Fragment implements View.OnClickListener,MyScrollView.OverScrollController {

	private GridView gridView;
	private ImageView goto_Top;
	private BaseApp application;
	// 数据总列表
	private List<DataIndex> data = new ArrayList<DataIndex>();
	private MyListAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Root view reused across onCreateView calls; null means the views must be built again.
	 */
	private View inflate;
	private ProgressBar progressbar;
	private RelativeLayout layoutdata;
	/**
	 * Number of the last page asked for; set to 1 whenever the views are built.
	 */
	private int page = 1;
	/** True while a next page is on its way; reaching the last item meanwhile asks for nothing. */
	private boolean loading;
	private MainActivity mActivity;
	/**
	 * Sent to GET_SHOUYE as the category, and kept across re-creation under the "title" key.
	 */
	private String title;
	
	/**
	 * The form the system uses when it re-creates the page; the title comes back from the saved
	 * state.
	 */
	public HomeDetailFragment() {
	}

	public HomeDetailFragment(String title) {
		this.title = title;
	}

	/**
	 * Takes the enclosing scroll view and the activity up front; otherwise onCreateView finds both
	 * itself.
	 */
	public HomeDetailFragment(String title,MyScrollView scrollView,MainActivity mActivity) {
		this.title = title;
		this.scrollView=scrollView;
		this.mActivity = mActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Views are built once, and later calls return the same view with its loaded data. After a
		// network error clears inflate, the next call rebuilds the views and loads the goods again
		// from page 1.
		if (inflate == null) {
			mActivity = (MainActivity) getActivity();
			// Without a scroll view from the constructor, the one in the activity's layout with id
			// my_ScrollView is used.
			if (scrollView == null) {
				scrollView = (MyScrollView) mActivity.findViewById(R.id.my_ScrollView);
			}
			if (savedInstanceState != null) {
				title = savedInstanceState.getString("title");
			}
			// Clearing here keeps a rebuild from appending page 1 again onto rows that are already
			// loaded.
			data.clear();
			page = 1;
			application = (BaseApp) mActivity.getApplication();
			this.inflater = inflater;
			inflate = inflater.inflate(R.layout.fragment_discount_detail, null);
			initUI();
			initData();

		}
		return inflate;
	}

	private void initData() {
		HttpGetPost.GET_SHOUYE(mActivity, title, page+"",new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				if(response!=null){
					Gson gson=new Gson();
					Search search=gson.fromJson(response, Search.class);
					// Only the message "0" counts as success; any other reply keeps the progress
					// bar showing.
					if("0".equals(search.getRespMsg())){
						progressbar.setVisibility(View.GONE);
						layoutdata.setVisibility(View.VISIBLE);
						data.addAll(search.getDataIndex());
						adapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(mActivity, "网络不给力", Toast.LENGTH_SHORT).show();
				inflate = null;
			}
		});
	}

	// 初始化UI
	private void initUI() {
		PullToRefreshGridView ptr_gridview = (PullToRefreshGridView) inflate
				.findViewById(R.id.ptr_panicbuying);
		gridView = ptr_gridview.getRefreshableView();
		ptr_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		goto_Top = (ImageView) inflate.findViewById(R.id.goto_top);
		progressbar = (ProgressBar) inflate.findViewById(R.id.progressbar);
		layoutdata = (RelativeLayout) inflate.findViewById(R.id.layoutdata);
		goto_Top.setOnClickListener(this);

		adapter = new MyListAdapter();
		gridView.setAdapter(adapter);
		ptr_gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (firstVisibleItem >= 14) {
					goto_Top.setVisibility(View.VISIBLE);
				} else {
					goto_Top.setVisibility(View.GONE);
				}
				
				
				// childTop stays 0 for an empty grid, so an empty grid counts as being at the top.
				// A first cell scrolled 10 pixels up gives -10, so the outer view stays blocked
				// even though firstVisibleItem is 0.
				int childTop = 0;
				if (view.getChildCount() > 0) {
					childTop = view.getChildAt(0).getTop();
				}

				// 列表滚到顶部时才允许外层滚动视图向上滚动
				if (firstVisibleItem == 0 && childTop == 0) {
					scrollView.SetcanScrollUptrue();
					// Mirrors what the scroll view was just told, so canScrollUp answers the same
					// way.
					mCanScrollUp=true;
				} else {
					scrollView.SetcanScrollUpfalse();
					mCanScrollUp=false;
				}
				
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				DataIndex dataIndex = data.get(position);
				String url_openIid = dataIndex.getOpenIid();
				String shopType = dataIndex.getShopType();
				String title = dataIndex.getTitle();
				// 传给手淘（扩展参数）
				Map<String, String> exParams = new HashMap<String, String>();
				// Extra parameters passed to the SDK as exParams.
				exParams.put("itemDetailViewType", "baichuanH5");

				// 设置渠道
				TaokeParams taokeParams = new TaokeParams();
				taokeParams.pid = Interface.TaoKe_pid;

				// 设置页面Title
				TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
				taeWebViewUiSettings.title = title;

				// Type 1 unless the shop type is "B", which sends 2 to
				// showTaokeItemDetailByOpenItemId.
				int type = 1;
				if (shopType.equals("B")) {
					type = 2;
				}

				AlibabaSDK
						.getService(ItemService.class)
						.showTaokeItemDetailByOpenItemId(mActivity,
								new TradeProcessCallback() {

									@Override
									public void onFailure(int code, String msg) {

									}

									@Override
									public void onPaySuccess(
											TradeResult tradeResult) {
										Toast.makeText(mActivity, "支付成功",
												Toast.LENGTH_SHORT).show();
									}
								}, taeWebViewUiSettings, url_openIid, type,

								exParams, taokeParams);

			}
		});
ptr_gridview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				if (loading) {
					return;
				}
				loading = true;
				// Only the error path steps page back; after a non-"0" reply it stays advanced, so
				// the next end-of-list event asks for the page after it.
				page++;
				HttpGetPost.GET_SHOUYE(mActivity, title, page+"", new VolleyListener() {
					
					@Override
					public void onResponse(String response) {
						loading = false;
						// A null response only clears loading and adds nothing.
						if(response!=null){
							Gson gson=new Gson();
							Search search=gson.fromJson(response, Search.class);
							if("0".equals(search.getRespMsg())){
								data.addAll(search.getDataIndex());
								adapter.notifyDataSetChanged();
							}else{
								Toast.makeText(mActivity, "已经到底了！", Toast.LENGTH_SHORT).show();
							}
						}
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						loading = false;
						Toast.makeText(mActivity, "网络不给力", Toast.LENGTH_SHORT).show();
						// Clearing inflate makes the next onCreateView inflate again and load
						// from page 1.
						inflate = null;
						page--;
					}
				});
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Views of one row, found once per inflated row and kept as its tag, so reused rows skip the
	 * lookups.
	 */
	class Holder {
		LinearLayout homefragment;
		TextView title;
		TextView leftoriginal;
		TextView leftbargin;
		ImageView leftimg;
		TextView volumeview;
		TextView remainDayView;
		TextView rebateview;
	}

	public class MyListAdapter extends BaseAdapter {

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			View view;
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_sahngping, null);
				Log.e("position:", "position:" + position + "NewconvertView:"
						+ convertView);
				mHolder = new Holder();
				mHolder.homefragment = (LinearLayout) view
						.findViewById(R.id.homefragment);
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
				Log.e("position:", "position:" + position + "convertView:"
						+ convertView);
				mHolder = (Holder) view.getTag();

			}
			
			mHolder.homefragment.setVisibility(View.VISIBLE);
			DataIndex dataIndex=data.get(position);
			mHolder.title.setText(dataIndex.getTitle());
			// Float.parseFloat throws NumberFormatException on text that isn't a number. For
			// example "59.9" shows as "￥59.9", while "129.9" is cast to 129 and shows as "￥129".
			float originalprice = Float.parseFloat(dataIndex.getPrice());
			// 价格不低于100时只显示整数部分
			if (originalprice < 100) {
				mHolder.leftoriginal.setText("￥" + dataIndex.getPrice());
			} else {
				mHolder.leftoriginal.setText("￥" + (int) originalprice);
			}
			mHolder.leftoriginal.getPaint().setFlags(
					mHolder.leftoriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			// 优惠价格
			float originalrebateprice = Float.parseFloat(dataIndex
					.getPromotionPrice());
			// 价格不低于100时只显示整数部分
			if (originalrebateprice < 100) {
				mHolder.leftbargin.setText("￥" + dataIndex.getPromotionPrice());
			} else {
				mHolder.leftbargin.setText("￥"
						+ (int) originalrebateprice);
					}
			mHolder.volumeview.setText(dataIndex.getJifenbao());
			mHolder.rebateview.setText(dataIndex.getVolume());
			// Loads the picture from its URL into the row's image view.
			UILUtils.displayImage(dataIndex.getPicUrl(),
					mHolder.leftimg);
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.goto_top:
			// The button is hidden here at once rather than left until onScroll hides it.
			gridView.smoothScrollToPosition(0);

			goto_Top.setVisibility(View.GONE);

			break;

		default:
			break;
		}

	}
	float y_down;
	float y_up;
	 /**
	  * Whether the grid was at its very top on the last scroll event; false until the first
	  * onScroll.
	  */
	 private boolean mCanScrollUp = false;  
	 /**
	  * Enclosing scroll view, told after every scroll whether it may scroll up.
	  */
	 private MyScrollView scrollView;
	/**
	 * Answers the MyScrollView.OverScrollController query with the flag set in onScroll.
	 */
	@Override
	public boolean canScrollUp() {
		return mCanScrollUp;
	}

}

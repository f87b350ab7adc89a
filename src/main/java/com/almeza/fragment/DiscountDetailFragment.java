/*
 * Shows a paged grid of discounted goods for one category, picked by position as an index into
 * Interface.NINEPRICE_TYPE. onCreateView builds the views once through initUi, then initData asks
 * HttpGetPost for page 1. A reply whose code is "0" hides the progress bar, appends to data and
 * refreshes MyListAdapter. Reaching the grid's last cell asks for the next page into the same
 * list, and loading keeps more than one such request from running at a time. Tapping a cell opens
 * that item through AlibabaGetService, and the top button scrolls the grid back to its start.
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

import com.alibaba.sdk.android.callback.CallbackContext;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.almeza.Interface.Interface;
import com.almeza.R;
import com.almeza.activity.MainActivity;
import com.almeza.app.BaseApp;
import com.almeza.factory.HttpGetPost;
import com.almeza.model.NineDatum;
import com.almeza.model.Nineprice;
import com.almeza.taobao.AlibabaGetService;
import com.almeza.util.VolleyListener;

import java.util.ArrayList;
import java.util.List;

public class DiscountDetailFragment extends Fragment implements
		View.OnClickListener {
	private GridView gridView;
	private ImageView goto_Top;
	private BaseApp application;
	// 数据总列表
	private List<NineDatum> data = new ArrayList<NineDatum>();
	private MyListAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Root view kept across onCreateView calls so the grid and its loaded rows survive; null means
	 * the views must be built again.
	 */
	private View layout;
	private RelativeLayout layoutdata;
	private ProgressBar progressbar;
	private MainActivity activity;
	/**
	 * Index into Interface.NINEPRICE_TYPE naming the category this page loads; kept across
	 * re-creation under the "position" key.
	 */
	private int position;
	/**
	 * Number of the last page asked for; initData sends 1 and each end-of-list request moves it up
	 * by one first.
	 */
	private int page=1;
	/** True while a next page is on its way; reaching the last item meanwhile asks for nothing. */
	private boolean loading;

	/**
	 * The form the system uses when it re-creates the page; position comes back from the saved
	 * state.
	 */
	public DiscountDetailFragment(){
		
	}

	/**
	 * The system re-creates fragments with the no-argument form, so the position given here
	 * survives only through onSaveInstanceState.
	 */
	public DiscountDetailFragment(int position) {
		this.position = position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call, or one after a failed first load cleared layout, restores position,
		// inflates and starts loading; later calls return the existing view as it is.
		if (layout == null) {
			if (savedInstanceState != null) {
				position = savedInstanceState.getInt("position");
			}
			// The host must be a MainActivity, or this cast throws ClassCastException.
			activity = (MainActivity) getActivity();
			application = (BaseApp) activity.getApplication();
			layout = inflater.inflate(R.layout.fragment_discount_detail,
					container, false);
			// Kept for the adapter, which inflates new rows with it.
			this.inflater = inflater;
			// initUi must run before initData, because the response callback uses progressbar,
			// layoutdata and adapter, which initUi sets.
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

	private void initData() {
		HttpGetPost.GET_NINEPRICE(activity, Interface.NINEPRICE_TYPE[position], page+"", new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				Gson gson=new Gson();
				Nineprice nineprice=gson.fromJson(response, Nineprice.class);
				// Any other code adds nothing and leaves the progress bar showing.
				if(nineprice.getRespCode().equals("0")){
					progressbar.setVisibility(View.GONE);
					layoutdata.setVisibility(View.VISIBLE);
					data.addAll(nineprice.getNineData());
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
				// Clearing layout makes the next onCreateView build the views again and send this
				// request once more.
				layout = null;
			}
		});
	}

	private void initUi() {
		PullToRefreshGridView ptr_gridview = (PullToRefreshGridView) layout
				.findViewById(R.id.ptr_panicbuying);
		gridView = ptr_gridview.getRefreshableView();
		// Pulling is enabled only from the end; more pages come through the last-item listener
		// below.
		ptr_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		goto_Top = (ImageView) layout.findViewById(R.id.goto_top);
		progressbar=(ProgressBar) layout.findViewById(R.id.progressbar);
		layoutdata=(RelativeLayout) layout.findViewById(R.id.layoutdata);

		goto_Top.setOnClickListener(this);

		adapter = new MyListAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's getItem returns null, so the clicked item is read from data by its
				// position.
				NineDatum nineDatum = data.get(position);
				String openId = nineDatum.getOpenId();
				String shop = nineDatum.getShop();
				String title = nineDatum.getTitle();
				AlibabaGetService.GetTaokeItemDetailByItemId(activity, title,
						openId, shop);
			}
		});
		ptr_gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The back-to-top button shows once the first visible cell index reaches 14; for
				// example 13 hides it and 14 shows it.
				if (firstVisibleItem >= 14) {
					goto_Top.setVisibility(View.VISIBLE);
				} else {
					goto_Top.setVisibility(View.GONE);
				}
			}
		});
		ptr_gridview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				if (loading) {
					return;
				}
				loading = true;
				// This is incremented before the request so it names the page being asked for.
				// Both failure paths step it back, so the next end-of-list event asks for the same
				// page. For example, if page 3 fails, page returns to 2 and the retry requests
				// 3.
				page++;
				HttpGetPost.GET_NINEPRICE(activity, Interface.NINEPRICE_TYPE[position], page+"", new VolleyListener() {
					
					@Override
					public void onResponse(String response) {
						loading = false;
						Gson gson=new Gson();
						Nineprice nineprice=gson.fromJson(response, Nineprice.class);
						if(nineprice.getRespCode().equals("0")){
							data.addAll(nineprice.getNineData());
							adapter.notifyDataSetChanged();
						}else{
							Toast.makeText(activity, "没有更多的商品了！", Toast.LENGTH_SHORT).show();
							page--;
						}
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						loading = false;
						page--;
						Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Views of one row, found once when the row is inflated and stored as its tag, so a recycled
	 * row is bound without searching its layout again.
	 */
	public class Holder {
		LinearLayout left;
		TextView title;
		TextView leftoriginal;
		TextView leftbargin;
		ImageView leftimg;
		LinearLayout right;
		TextView righttitle;
		TextView rightoriginal;
		TextView rightbargin;
		ImageView rightimg;
		TextView rebateview;
		TextView rightrebateview;
	}

	private class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return null and 0; callers read data directly by position.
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
				Log.e("position:", "position:" + position + "NewconvertView:"
						+ convertView);
				view = inflater.inflate(R.layout.item_ninedisconut, null);
				mHolder = new Holder();
				mHolder.left = (LinearLayout) view.findViewById(R.id.left);
				mHolder.title = (TextView) view.findViewById(R.id.lefttitle);
				mHolder.leftoriginal = (TextView) view
						.findViewById(R.id.leftoriginal);
				mHolder.leftbargin = (TextView) view
						.findViewById(R.id.leftbargin);
				mHolder.rebateview = (TextView) view
						.findViewById(R.id.rebateview);
				mHolder.leftimg = (ImageView) view.findViewById(R.id.leftimg);

				mHolder.right = (LinearLayout) view.findViewById(R.id.right);
				mHolder.righttitle = (TextView) view
						.findViewById(R.id.righttitle);
				mHolder.rightoriginal = (TextView) view
						.findViewById(R.id.rightoriginal);
				mHolder.rightbargin = (TextView) view
						.findViewById(R.id.rightbargin);
				mHolder.rightrebateview = (TextView) view
						.findViewById(R.id.rightrebateview);
				mHolder.rightimg = (ImageView) view.findViewById(R.id.rightimg);

				view.setTag(mHolder);
			} else {
				Log.e("position:", "position:" + position + "convertView:"
						+ convertView);
				view = convertView;
				mHolder = (Holder) view.getTag();

			}

			NineDatum nineDatum = data.get(position);
			// 偶数位置用左侧布局，奇数位置用右侧布局
			if (position % 2 == 0) {
				// Only one half of a row shows; the other half is hidden because a recycled row
				// may have shown it before.
				mHolder.right.setVisibility(View.GONE);
				mHolder.left.setVisibility(View.VISIBLE);
				mHolder.title.setText(nineDatum.getTitle());
				mHolder.leftoriginal.setText("￥" + nineDatum.getOldPrice());
				// OR keeps the paint's other flags and adds strike-through, so the old price shows
				// crossed out, and repeating it on a reused row changes nothing.
				mHolder.leftoriginal.getPaint().setFlags(
						mHolder.leftoriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				mHolder.leftbargin.setText("￥" + nineDatum.getPrice());
				application.getImageFetcher().loadImage(
						nineDatum.getPicUrl(), mHolder.leftimg,
						R.drawable.default_img1);
			} else {

				mHolder.left.setVisibility(View.GONE);
				mHolder.right.setVisibility(View.VISIBLE);
				mHolder.righttitle.setText(nineDatum.getTitle());
				mHolder.rightoriginal.setText("￥" + nineDatum.getOldPrice());
				mHolder.rightoriginal.getPaint().setFlags(
						mHolder.rightoriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				mHolder.rightbargin.setText("￥" + nineDatum.getPrice());
				application.getImageFetcher().loadImage(
						nineDatum.getPicUrl(), mHolder.rightimg,
						R.drawable.default_img1);
			}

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

}

/*
 * Runs a paged product search for the text passed in the "text" extra and shows the results in a
 * pull-to-refresh list. Three request paths share the page counter and the loading flag: the first
 * load in onCreate, the last-row trigger in init, and a re-query when a price order is picked in
 * the dialog. Each successful reply appends its items to search_data and advances page. The
 * loading flag keeps the last-row trigger from starting a second request while one is pending.
 * Tapping a row opens the item's detail through AlibabaGetService.
 */
package com.almeza.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almeza.Cache.ImageCache;
import com.almeza.Cache.ImageFetcher;
import com.almeza.R;
import com.almeza.factory.HttpGetPost;
import com.almeza.fragment.PriceSelectDialogFragment;
import com.almeza.model.DataIndex;
import com.almeza.model.Search;
import com.almeza.taobao.AlibabaGetService;
import com.almeza.util.VolleyListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends FragmentActivity {

	private TextView searchText;
	private ImageView back;
	private Button price;
	private ListView search_listView;
	private Mybaseadapter adapter;
	private ImageFetcher mImageLoader;
	/**
	 * Next page number to request. It starts at 1 and rises only after a page is appended, so a
	 * failed or empty reply requests the same page again. For example, after the first load
	 * succeeds it is 2.
	 */
	private int page = 1;
	/**
	 * All rows fetched so far across pages; the adapter reads it by position.
	 */
	private List<DataIndex> search_data = new ArrayList<DataIndex>();
	/**
	 * Search text returned by init; the price dialog reuses it for its re-query.
	 */
	private String keyword = "";
	/** The price order chosen in the dialog; every later page is asked in it. */
	private String type = "";
	/** True while a page is on its way; reaching the last row meanwhile asks for nothing. */
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires a window feature to be requested before setContentView adds content;
		// the custom title layout is installed right after.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 定义标题风格
		setContentView(R.layout.activity_search_result);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.search_result_title_theme);// FEATURE_CUSTOM_TITLE启用自定义标题
																									// 风格
		mImageLoader = new ImageFetcher(this);
		mImageLoader.setImageCache(ImageCache.getInstance(this));
		keyword = init();
		// If the price dialog survived a re-creation of this activity, showDialog reattaches its
		// selection listener.
		if (getSupportFragmentManager().findFragmentByTag("dilog") != null) {
			showDialog();
		}
		// Set before the first request so a last-row event during the initial load asks for
		// nothing.
		loading = true;
		// The first page is requested with an empty type, meaning no price order has been chosen
		// yet.
		HttpGetPost.POST_SEARCH(this, keyword, page + "", "", new VolleyListener() {

			@Override
			public void onResponse(String response) {
				loading = false;
				Log.e("arg0", response);
				if (response != null) {
					Gson gson = new Gson();
					Search search = gson.fromJson(response, Search.class);
					// Success is judged by respMsg equal to "0". Any other value is treated as the
					// end of results and shows a "reached the bottom" toast.
					if ("0".equals(search.getRespMsg())) {
						page++;
						search_data.addAll(search.getDataIndex());
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(SearchActivity.this, "已经到底了！", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				loading = false;
				Toast.makeText(SearchActivity.this, "网络不给力，请重试！", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Binds the title views, fills the search text from the "text" extra, and wires the back,
	 * price, paging and row-tap listeners. It also creates the adapter, so it must run before any
	 * request can reply. It returns the extra so onCreate can use it as the keyword.
	 */
	private String init() {
		price = (Button) findViewById(R.id.price);
		searchText = (TextView) findViewById(R.id.search_text);
		back = (ImageView) findViewById(R.id.back_rebate);
		String text = getIntent().getStringExtra("text");
		searchText.setText(text);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});

		final PullToRefreshListView ptr_search = (PullToRefreshListView) findViewById(R.id.ptr_search);
		search_listView = ptr_search.getRefreshableView();
		search_listView.setDivider(getResources().getDrawable(R.color.listdivi)); // 设置分割线资源文件
		search_listView.setDividerHeight(2); // 设置分割线高度
		// Only pulling from the bottom is enabled, matching paging that appends at the end.
		ptr_search.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new Mybaseadapter();
		search_listView.setAdapter(adapter);
		// Final copy of the search text so the listener below can capture it.
		final String goods = text;
		ptr_search.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override

			public void onLastItemVisible() {
				// The flag stays true from sending until either callback clears it, so repeated
				// last-row events during one request are dropped.
				if (loading) {
					return;
				}
				loading = true;
				// Passes the current type so later pages continue in the price order chosen in the
				// dialog.
				HttpGetPost.POST_SEARCH(SearchActivity.this, goods, page + "", type, new VolleyListener() {
					@Override
					public void onResponse(String response) {
						loading = false;
						Gson gson = new Gson();
						Search search = gson.fromJson(response, Search.class);
						if ("0".equals(search.getRespMsg())) {
							page++;
							search_data.addAll(search.getDataIndex());
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(SearchActivity.this, "已经到底了！", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						loading = false;
						Toast.makeText(SearchActivity.this, "网络不给力，请重试！", Toast.LENGTH_SHORT).show();
					}
				});
			}

		});

		search_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the pull-to-refresh header occupies list position 0
				DataIndex dataIndex = search_data.get(position - 1);
				String url_openIid = dataIndex.getOpenIid();
				String shopType = dataIndex.getShopType();
				String title = dataIndex.getTitle();
				AlibabaGetService.GetTaokeItemDetailByOpenItemId(SearchActivity.this, title, url_openIid, shopType);
			}
		});
		return text;
	}

	/**
	 * getItem returns null and getItemId returns 0, so click handling indexes search_data itself.
	 */
	public class Mybaseadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return search_data.size();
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
			View view = null;
			Holder holder = null;
			// Reuses a recycled row and its tagged Holder; only a new row is inflated.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_discount, null);
				holder = new Holder();
				holder.title = (TextView) view.findViewById(R.id.lefttitle);
				holder.leftbargin = (TextView) view.findViewById(R.id.leftbargin);
				holder.leftoriginal = (TextView) view.findViewById(R.id.leftoriginal);
				holder.jifenbao = (TextView) view.findViewById(R.id.jifenbao);
				holder.number = (TextView) view.findViewById(R.id.number);
				holder.leftimg = (ImageView) view.findViewById(R.id.leftimg);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			if (0 != search_data.size()) {
				DataIndex dataIndex = search_data.get(position);
				holder.title.setText(dataIndex.getTitle());
				holder.leftbargin.setText("￥" + dataIndex.getPromotionPrice());
				holder.leftoriginal.setText("￥" + dataIndex.getPrice());
				// Strike-through is added to the paint's other flags, such as anti-aliasing.
				holder.leftoriginal.getPaint().setFlags(holder.leftoriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置删除线
				holder.jifenbao.setText(dataIndex.getJifenbao());
				holder.number.setText(dataIndex.getVolume());
				// Loads the picture through the activity's ImageFetcher and its shared cache,
				// showing default_img1 until it arrives.
				mImageLoader.loadImage(dataIndex.getPicUrl(), holder.leftimg, R.drawable.default_img1);
			}
			return view;
		}
	}

	/**
	 * Child views of one result row, cached in the row's tag.
	 */
	public class Holder {
		TextView title;
		TextView jifenbao;
		TextView leftbargin;
		TextView leftoriginal;
		TextView number;
		ImageView leftimg;
	}

	public void showDialog() {
		// A dialog that the system re-created with this activity is taken over; only its listener
		// is set again.
		PriceSelectDialogFragment dialog = (PriceSelectDialogFragment) getSupportFragmentManager().findFragmentByTag("dilog");
		// The "dilog" tag is the same one onCreate looks up, so at most one price dialog is
		// attached at a time.
		if (dialog == null) {
			dialog = new PriceSelectDialogFragment(this);
			dialog.show(getSupportFragmentManager(), "dilog");
		}
		// Re-queries use the original keyword, not the value in the title's text view.
		final String goods = keyword;
		dialog.setpriceSelectInputListener(new PriceSelectDialogFragment.priceSelectInputListener() {
			@Override
			public void SelectType(String type) {
				// Stored on the activity so the last-row trigger requests later pages in this
				// order.
				SearchActivity.this.type = type;
				// The rows in the old order go at once, so a failed query leaves none for the next
				// page to land under. The reply below scrolls to the top before appending; page
				// then becomes 2.
				page = 1;
				search_data.clear();
				adapter.notifyDataSetChanged();
				// Blocks the last-row trigger until the first page in the new order has arrived.
				loading = true;
				HttpGetPost.POST_SEARCH(SearchActivity.this, goods, page + "", type, new VolleyListener() {
					@Override
					public void onResponse(String response) {
						loading = false;
						Gson gson = new Gson();
						Search search = gson.fromJson(response, Search.class);
						if ("0".equals(search.getRespMsg())) {
							// The re-query fetches page 1, so this branch clears again and scrolls
							// up before the new first page is appended.
							if (page == 1) {
								search_data.clear();
								search_listView.smoothScrollToPosition(0);
							}
							page++;
							search_data.addAll(search.getDataIndex());
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(SearchActivity.this, "已经到底了！", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						loading = false;
						Toast.makeText(SearchActivity.this, "网络不给力，请重试！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

	}

}

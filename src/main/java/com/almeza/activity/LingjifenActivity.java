/*
 * Lists the current user's orders with the points each one earns, and lets the user act on an
 * order by tapping its row. The account preferences supply the user id for both server calls. The
 * fetched orders land in the dingdan list, which MyBaseadapter reads directly by position. A tap
 * branches on the order's status string: status "6" posts a points claim and marks the row claimed
 * on success, while statuses "2" and "3" open a trade page through the Alibaba SDK. The holder
 * field is shared between the adapter and the claim callback.
 */
package com.almeza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.almeza.R;
import com.almeza.app.BaseApp;
import com.almeza.factory.HttpGetPost;
import com.almeza.model.Dingdan;
import com.almeza.model.Lingjifen;
import com.almeza.model.Requestlingjifen;
import com.almeza.util.VolleyListener;

import java.util.ArrayList;
import java.util.List;

public class LingjifenActivity extends AppCompatActivity implements View.OnClickListener {
	private ListView listView;
	/**
	 * Orders shown in the list. A successful fetch replaces the whole list, and a successful claim
	 * replaces one entry. The adapter and the click handler both index it by list position.
	 */
	private List<Dingdan> dingdan = new ArrayList<Dingdan>();
	private BaseApp application;
	private MyBaseadapter adapter;
	/**
	 * Reassigned by every getView call, so it holds the views of the row bound most recently. The
	 * claim reply writes its "claimed" look through it.
	 */
	private Holder holder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lingjifen);
		application = (BaseApp) getApplication();
		initUI();
		// Runs after initUI because the response callback calls adapter.notifyDataSetChanged, and
		// initUI is what creates the adapter.
		initdata();
	}

	/**
	 * Posts the stored UserId, or an empty string if none is saved. On a respCode of "0" it clears
	 * and refills dingdan, so the list mirrors the latest reply instead of accumulating. Any other
	 * code leaves the list unchanged and shows no message.
	 */
	private void initdata() {
		SharedPreferences sp = getSharedPreferences("account", MODE_PRIVATE);
		String userId = sp.getString("UserId", "");
		HttpGetPost.POST_LINGJIFEN(this, userId, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				Lingjifen lingjifen = gson.fromJson(response, Lingjifen.class);
				if ("0".equals(lingjifen.getRespCode())) {
					dingdan.clear();
					dingdan.addAll(lingjifen.getDingdan());
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only a network or HTTP failure reaches this callback; it shows a "network is
				// poor" toast.
				Toast.makeText(LingjifenActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initUI() {
		findViewById(R.id.btn_back).setOnClickListener(LingjifenActivity.this);
		findViewById(R.id.usernotice).setOnClickListener(LingjifenActivity.this);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MyBaseadapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				final Dingdan order = dingdan.get(position);
				final SharedPreferences sp = getSharedPreferences("account", MODE_PRIVATE);
				// The status string picks the action: "6" claims points, while "2" and "3" open a
				// trade page. Any other status does nothing on tap.
				if ("6".equals(dingdan.get(position).getOrderStatus())) {
					// Sends the user id, the order id and the order's point amount to request the
					// points for this single order.
					HttpGetPost.POST_REQUEST_JIFEN(LingjifenActivity.this, sp.getString("UserId", ""), order.getOrderId(), order.getAuctionJifen(), new VolleyListener() {

						@SuppressLint("NewApi")
						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							Requestlingjifen requestlingjifen = gson.fromJson(response, Requestlingjifen.class);
							if ("0".equals(requestlingjifen.getRespCode())) {
								// The first order in the reply having status "0" means the claim
								// went through, which is the same value getView renders as "已领取"
								// (claimed).
								if ("0".equals(requestlingjifen.getDingdan().get(0).getOrderStatus())) {
									holder.status_layout.setBackground(getResources().getDrawable(R.color.testcolor1));
									holder.lingqu.setText("已领取");
									adapter.notifyDataSetChanged();
									// Saves the user's new point total from the reply under the
									// key "jiefnxianshi" in the account preferences. commit writes
									// synchronously.
									sp.edit().putString("jiefnxianshi", requestlingjifen.getInformation().getJifen()).commit();
									// Once this entry is replaced, later getView calls render the
									// row from its new status "0" rather than from the holder
									// edits above.
									dingdan.set(position, requestlingjifen.getDingdan().get(0));
								}
							}

						}

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(LingjifenActivity.this, "网络不给力，请重试", Toast.LENGTH_SHORT).show();
						}
					});
				} else if ("2".equals(dingdan.get(position).getOrderStatus())) {
					// Status "2" opens an order-list page in the SDK's trade view. Failures are
					// ignored, and a completed payment only shows a success toast.
					ItemService itemService = AlibabaSDK.getService(ItemService.class);
					itemService.showPage(LingjifenActivity.this, new TradeProcessCallback() {

						@Override
						public void onFailure(int code, String msg) {

						}

						@Override
						public void onPaySuccess(TradeResult tradeResult) {
							Toast.makeText(LingjifenActivity.this, "交易成功", Toast.LENGTH_SHORT).show();
						}
					}, null, "http://h5.m.taobao.com/mlapp/olist.html");

				} else if ("3".equals(dingdan.get(position).getOrderStatus())) {
					// Status "3" opens the trade view the same way but passes no page address.
					ItemService itemService = AlibabaSDK.getService(ItemService.class);
					itemService.showPage(LingjifenActivity.this, new TradeProcessCallback() {

						@Override
						public void onFailure(int code, String msg) {

						}

						@Override
						public void onPaySuccess(TradeResult tradeResult) {
							Toast.makeText(LingjifenActivity.this, "交易成功", Toast.LENGTH_SHORT).show();
						}
					}, null, null);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen, and the notice link opens UsernoticeActivity. Other
		// ids are ignored.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.usernotice:
			Intent intent = new Intent(LingjifenActivity.this, UsernoticeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * getItem returns null and getItemId returns 0, so callers work from the position into dingdan
	 * rather than through the adapter.
	 */
	public class MyBaseadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dingdan.size();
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
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			// A recycled row already carries its Holder as a tag; only a new row is inflated and
			// has its child views looked up once.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_orderjifen, null);
				holder = new Holder();
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.jifenbao = (TextView) view.findViewById(R.id.jifenbao);
				holder.lingqu = (TextView) view.findViewById(R.id.status_txt);
				holder.money = (TextView) view.findViewById(R.id.payment);
				holder.number = (TextView) view.findViewById(R.id.amount);
				holder.img = (ImageView) view.findViewById(R.id.img);
				holder.status_layout = (RelativeLayout) view.findViewById(R.id.status_layout);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			// Guards reading dingdan while it is empty, although getCount is 0 in that case.
			if (dingdan.size() != 0) {

				holder.title.setText(dingdan.get(position).getAuctionTitle());
				holder.jifenbao.setText(dingdan.get(position).getAuctionJifen());
				holder.money.setText("实付款:" + dingdan.get(position).getPaidFee());
				holder.number.setText("共" + dingdan.get(position).getAuctionAmount() + "件");
				// Maps status to label: "0" shows claimed, "2" asks the user to confirm receipt,
				// "3" shows refunded, and anything else shows "tap to claim" on a different
				// background colour.
				if ("0".equals(dingdan.get(position).getOrderStatus())) {
					holder.status_layout.setBackground(getResources().getDrawable(R.color.testcolor1));
					holder.lingqu.setText("已领取");
				} else if ("2".equals(dingdan.get(position).getOrderStatus())) {
					holder.status_layout.setBackground(getResources().getDrawable(R.color.testcolor1));
					holder.lingqu.setText("请确认收货");
				} else if ("3".equals(dingdan.get(position).getOrderStatus())) {
					holder.status_layout.setBackground(getResources().getDrawable(R.color.testcolor1));
					holder.lingqu.setText("已退款");
				} else {
					holder.status_layout.setBackground(getResources().getDrawable(R.color.testcolor));
					holder.lingqu.setText("点击领取");
				}
				// The order's picture path is appended to a fixed image-host prefix. default_img1
				// is shown until the image loads.
				application.getImageFetcher().loadImage("http://img.alicdn.com/imgextra/" + dingdan.get(position).getAuctionPicUrl(), holder.img, R.drawable.default_img1);
			}

			return view;
		}

	}

	/**
	 * Child views of one order row, cached in the row's tag so recycled rows skip findViewById.
	 */
	public class Holder {
		RelativeLayout status_layout;
		TextView title;
		TextView jifenbao;
		TextView lingqu;
		TextView money;
		TextView number;
		ImageView img;
	}
}

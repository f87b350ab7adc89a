/*
 * Shows the user's invite code, follower count and share link, shares the link, and takes an
 * inviter's code. initdata posts the stored "UserId" and on respCode "0" fills the fields and
 * keeps yqId and fxUrl for sharing. tianxie posts the entered code and maps each reply code to a
 * message. On success, as when the server already reports an inviter at load, showParent swaps the
 * fill-in row for an inviter line. A failed network call shows the same toast on both requests.
 */
package com.almeza.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.almeza.R;
import com.almeza.factory.HttpGetPost;
import com.almeza.model.Sharecontext;
import com.almeza.model.Yaoqing;
import com.almeza.model.YqData;
import com.almeza.model.YqtjData;
import com.almeza.util.VolleyListener;

/**
 * 邀请好友页面
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
	private TextView share_code;
	private TextView share_fensi;
	private TextView share_url;
	private TextView share_parent;
	private LinearLayout share_fill_layout;
	private EditText share_edt;
	/**
	 * Empty until the share reply arrives, so sharing before then sends the message with an empty
	 * code and link.
	 */
	private String yqId = "";
	private String fxUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initUI();
		initdata();
	}

	private void initUI() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
		findViewById(R.id.share_fill_btn).setOnClickListener(this);
		share_code = (TextView) findViewById(R.id.share_code);
		share_fensi = (TextView) findViewById(R.id.share_fensi);
		share_url = (TextView) findViewById(R.id.share_url);
		share_parent = (TextView) findViewById(R.id.share_parent);
		share_fill_layout = (LinearLayout) findViewById(R.id.share_fill_layout);
		share_edt = (EditText) findViewById(R.id.share_edt);
	}

	private void initdata() {
		SharedPreferences sp = getSharedPreferences("account", MODE_PRIVATE);
		// UserId is read from the "account" preferences; when none is stored, "" is sent.
		HttpGetPost.POST_SHARE(this, sp.getString("UserId", ""), new VolleyListener() {
			@Override
			public void onResponse(String response) {
				Sharecontext share = new Gson().fromJson(response, Sharecontext.class);
				// Any respCode other than "0" leaves the fields unfilled and shows no message.
				if ("0".equals(share.getRespCode())) {
					YqData data = share.getYqData();
					yqId = data.getYqId();
					fxUrl = data.getFxUrl();
					share_code.setText(yqId);
					share_fensi.setText(data.getFensi());
					share_url.setText(fxUrl);
					// An inviter is already set, so the fill-in row is no longer needed.
					String parentId = data.getParentId();
					if (parentId.length() > 0) {
						showParent("邀请人：" + parentId);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(ShareActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows the inviter line and hides the fill-in row together; called after load and after a
	 * successful fill-in.
	 */
	private void showParent(String text) {
		share_parent.setText(text);
		share_parent.setVisibility(View.VISIBLE);
		share_fill_layout.setVisibility(View.GONE);
	}

	private void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Code and link go into one text extra, and createChooser lets the user pick the app that
		// sends it.
		intent.putExtra(Intent.EXTRA_TEXT, "购物领集分宝，快来一起省钱吧！下载链接：" + fxUrl + " 我的邀请码：" + yqId);
		startActivity(Intent.createChooser(intent, "分享到"));
	}

	private void tianxie() {
		// Trimmed, so a code of only spaces counts as empty and no request is sent.
		String code = share_edt.getText().toString().trim();
		if (code.length() == 0) {
			Toast.makeText(this, "请输入邀请码", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences sp = getSharedPreferences("account", MODE_PRIVATE);
		HttpGetPost.POST_TIANXIE(this, sp.getString("UserId", ""), code, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				Yaoqing yaoqing = new Gson().fromJson(response, Yaoqing.class);
				String respCode = yaoqing.getRespCode();
				// Reply codes: "0" success, "2" unknown code, "3" the user's own code, "4" a code
				// already filled in; any other code is a general failure.
				if ("0".equals(respCode)) {
					Toast.makeText(ShareActivity.this, "填写成功", Toast.LENGTH_SHORT).show();
					YqtjData data = yaoqing.getYqtjData();
					// Nick and id are both shown, e.g. nick "abc" and id "42" give 邀请人：abc（42）.
					showParent("邀请人：" + data.getNick() + "（" + data.getParentId() + "）");
				} else if ("2".equals(respCode)) {
					Toast.makeText(ShareActivity.this, "邀请码不存在", Toast.LENGTH_SHORT).show();
				} else if ("3".equals(respCode)) {
					Toast.makeText(ShareActivity.this, "不能填写自己的邀请码", Toast.LENGTH_SHORT).show();
				} else if ("4".equals(respCode)) {
					Toast.makeText(ShareActivity.this, "您已经填写过邀请码", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ShareActivity.this, "填写失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(ShareActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.share_btn:
			share();
			break;
		case R.id.share_fill_btn:
			tianxie();
			break;
		default:
			break;
		}
	}
}

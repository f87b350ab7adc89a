/*
 * Lets the user withdraw points to a bound Alipay account. The shown balance and the account both
 * come from the "account" preferences, under "jiefnxianshi" and "alipay". Binding opens
 * AlipayActivity, and its result saves the new account there. tixian checks that an amount is
 * entered and an account is bound, posts the withdrawal, and on respCode "0" subtracts the amount
 * from the stored balance locally.
 */
package com.almeza.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.almeza.R;
import com.almeza.factory.HttpGetPost;
import com.almeza.model.Addalipay;
import com.almeza.util.VolleyListener;

/**
 * 提现页面
 */
public class TixianActivity extends AppCompatActivity implements View.OnClickListener {
	private TextView tixian_jifen;
	private TextView tixian_alipay;
	private EditText tixian_amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		initUI();
		initdata();
	}

	private void initUI() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.tixian_bind).setOnClickListener(this);
		findViewById(R.id.tixian_submit).setOnClickListener(this);
		tixian_jifen = (TextView) findViewById(R.id.tixian_jifen);
		tixian_alipay = (TextView) findViewById(R.id.tixian_alipay);
		tixian_amount = (EditText) findViewById(R.id.tixian_amount);
	}

	private void initdata() {
		SharedPreferences sp = getSharedPreferences("account", MODE_PRIVATE);
		// The balance is read from preferences, not fetched, so it is only as current as the last
		// page that wrote "jiefnxianshi".
		tixian_jifen.setText(sp.getString("jiefnxianshi", ""));
		showAlipay(sp.getString("alipay", ""));
	}

	private void showAlipay(String alipay) {
		// An empty stored account stands for "not bound".
		if (alipay.length() == 0) {
			tixian_alipay.setText("未绑定支付宝");
		} else {
			tixian_alipay.setText(alipay);
		}
	}

	private void tixian() {
		final String amount = tixian_amount.getText().toString().trim();
		final SharedPreferences sp = getSharedPreferences("account", MODE_PRIVATE);
		String alipay = sp.getString("alipay", "");
		// Only emptiness is checked here; the amount is sent exactly as typed.
		if (amount.length() == 0) {
			Toast.makeText(this, "请输入提现的集分宝数量", Toast.LENGTH_SHORT).show();
			return;
		}
		if (alipay.length() == 0) {
			Toast.makeText(this, "请先绑定支付宝", Toast.LENGTH_SHORT).show();
			return;
		}
		HttpGetPost.POST_TIXIAN(this, sp.getString("UserId", ""), alipay, amount, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				Addalipay result = new Gson().fromJson(response, Addalipay.class);
				if ("0".equals(result.getRespCode())) {
					Toast.makeText(TixianActivity.this, result.getRespMsg(), Toast.LENGTH_SHORT).show();
					// The server has debited the points; keep the stored balance in step with it.
					long balance = Long.parseLong(sp.getString("jiefnxianshi", "0")) - Long.parseLong(amount);
					sp.edit().putString("jiefnxianshi", String.valueOf(balance)).commit();
					tixian_jifen.setText(String.valueOf(balance));
					// Clearing the field makes an immediate second tap fail the empty check
					// instead of posting the same amount again.
					tixian_amount.setText("");
				} else {
					// Other codes show the server's message as it is.
					Toast.makeText(TixianActivity.this, result.getRespMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(TixianActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AlipayActivity answers with result code 2 and the new account in the "alipay" extra.
		if (resultCode == 2) {
			String alipay = data.getStringExtra("alipay");
			getSharedPreferences("account", MODE_PRIVATE).edit().putString("alipay", alipay).commit();
			showAlipay(alipay);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tixian_bind:
			Intent intent = new Intent(TixianActivity.this, AlipayActivity.class);
			// onActivityResult does not check request code 1; only result code 2 is acted on.
			startActivityForResult(intent, 1);
			break;
		case R.id.tixian_submit:
			tixian();
			break;
		default:
			break;
		}
	}
}

/*
 * Shows the user's points and sign-in totals and lets them sign in for the day. initdata fetches
 * the current state and signin posts the sign-in; both replies are parsed into Signinxinxi and
 * drawn by showInfo, which fills the four counters and sets the button text. Only a successful
 * sign-in also saves the new points to the "account" preferences under "jiefnxianshi".
 */
package com.almeza.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.almeza.R;
import com.almeza.factory.HttpGetPost;
import com.almeza.model.Signinxinxi;
import com.almeza.util.VolleyListener;

/**
 * 每日签到页面
 */
public class SigninActivity extends AppCompatActivity implements View.OnClickListener {
	private Button signin_btn;
	private TextView signin_jifen;
	private TextView signin_days;
	private TextView signin_total;
	private TextView signin_today;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		initUI();
		initdata();
	}

	private void initUI() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		signin_btn = (Button) findViewById(R.id.signin_btn);
		signin_btn.setOnClickListener(this);
		signin_jifen = (TextView) findViewById(R.id.signin_jifen);
		signin_days = (TextView) findViewById(R.id.signin_days);
		signin_total = (TextView) findViewById(R.id.signin_total);
		signin_today = (TextView) findViewById(R.id.signin_today);
	}

	/**
	 * Loads the sign-in state of the stored "UserId" ("" when none is stored).
	 */
	private void initdata() {
		SharedPreferences sp = getSharedPreferences("account", MODE_PRIVATE);
		HttpGetPost.POST_XINXI(this, sp.getString("UserId", ""), new VolleyListener() {
			@Override
			public void onResponse(String response) {
				showInfo(new Gson().fromJson(response, Signinxinxi.class));
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(SigninActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shared by the initial load and the "0" and "1" sign-in replies, so each of them redraws the
	 * same four numbers and the button text.
	 */
	private void showInfo(Signinxinxi xinxi) {
		signin_jifen.setText(xinxi.getJifen());
		signin_days.setText(xinxi.getQdLeiji());
		signin_total.setText(xinxi.getLeijiJiangli());
		signin_today.setText(xinxi.getTodayJiangli());
		// "1" means already signed in today; anything else leaves the button as "签到".
		if ("1".equals(xinxi.getQiandao())) {
			signin_btn.setText("今日已签到");
		} else {
			signin_btn.setText("签到");
		}
	}

	private void signin() {
		// final so the reply callback can write the new points into these preferences.
		final SharedPreferences sp = getSharedPreferences("account", MODE_PRIVATE);
		HttpGetPost.POST_SIGN_IN(this, sp.getString("UserId", ""), new VolleyListener() {
			@Override
			public void onResponse(String response) {
				Signinxinxi xinxi = new Gson().fromJson(response, Signinxinxi.class);
				// "0" is a new sign-in, "1" means already signed in today and still carries data
				// to show; any other code only shows a failure toast. The button stays clickable
				// after 今日已签到, so a second tap posts again and gets the "1" reply.
				if ("0".equals(xinxi.getRespCode())) {
					Toast.makeText(SigninActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
					showInfo(xinxi);
					// The new total is shown by the pages that read "jiefnxianshi".
					sp.edit().putString("jiefnxianshi", xinxi.getJifen()).commit();
				} else if ("1".equals(xinxi.getRespCode())) {
					Toast.makeText(SigninActivity.this, "今天已经签过到了", Toast.LENGTH_SHORT).show();
					showInfo(xinxi);
				} else {
					Toast.makeText(SigninActivity.this, "签到失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(SigninActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.signin_btn:
			signin();
			break;
		default:
			break;
		}
	}
}

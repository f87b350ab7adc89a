package com.almeza.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.almeza.R;

/**
 * 新手须知页面，只显示一段说明文字
 */
public class UsernoticeActivity extends AppCompatActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		initUI();
	}

	/** The page's layout; the other text pages differ from this one only in it. */
	protected int layout() {
		return R.layout.activity_usernotice;
	}

	private void initUI() {
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}

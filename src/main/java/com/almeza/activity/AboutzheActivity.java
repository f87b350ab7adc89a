/*
 * Shows the about text: UsernoticeActivity's page with R.layout.activity_aboutzhe supplied through
 * layout().
 */
package com.almeza.activity;

import com.almeza.R;

/**
 * 关于我们页面，只显示一段说明文字
 */
public class AboutzheActivity extends UsernoticeActivity {

	@Override
	protected int layout() {
		return R.layout.activity_aboutzhe;
	}
}

/*
 * Shows the common-questions text: UsernoticeActivity's page with
 * R.layout.activity_common_questions supplied through layout().
 */
package com.almeza.activity;

import com.almeza.R;

/**
 * 常见问题页面，只显示一段说明文字
 */
public class common_questions extends UsernoticeActivity {

	@Override
	protected int layout() {
		return R.layout.activity_common_questions;
	}
}

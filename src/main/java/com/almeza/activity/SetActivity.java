/*
 * Settings screen with a version check, cache clearing, an about page and logout. The "islogin"
 * flag in the account preferences decides whether the logout row is shown, and a successful logout
 * through the Alibaba login service clears the flag and hides the row. The cache-size label is
 * computed from the cache and files directories both at start and after clearing.
 */
package com.almeza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.almeza.R;
import com.almeza.util.FileUtils;
import com.almeza.util.UpdataSet;

public class SetActivity extends AppCompatActivity implements View.OnClickListener {
	private LinearLayout exitlayout;
	private TextView tv_clearcache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initUI();
	}

	private void initUI() {
		findViewById(R.id.versionupdate).setOnClickListener(SetActivity.this);
		findViewById(R.id.clearcachelayout).setOnClickListener(SetActivity.this);
		findViewById(R.id.aboutlayout).setOnClickListener(SetActivity.this);
		findViewById(R.id.back).setOnClickListener(SetActivity.this);
		tv_clearcache = (TextView) findViewById(R.id.tv_clearcache);
		exitlayout = (LinearLayout) findViewById(R.id.exitlayout);
		exitlayout.setOnClickListener(SetActivity.this);
		SharedPreferences sp = getSharedPreferences("account", MODE_PRIVATE);
		boolean islogin = sp.getBoolean("islogin", false);
		// The logout row is only ever made visible here, so when not logged in its visibility
		// comes from the layout.
		if (islogin) {
			exitlayout.setVisibility(View.VISIBLE);
		}
		// Shows the combined size of the cache and files directories as text.
		String size = FileUtils.two_size(getCacheDir(), getFilesDir());
		tv_clearcache.setText(size);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.versionupdate:
				UpdataSet.checkUpgrade(SetActivity.this);
				break;
			case R.id.clearcachelayout:
				// Clearing happens only after the user confirms in a dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("是否清空缓存?");
				builder.setPositiveButton("清除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes the contents of both directories, then recomputes the size so
						// the label shows what is left.
						FileUtils.delFilesFromPath(getCacheDir());
						FileUtils.delFilesFromPath(getFilesDir());
						String size = FileUtils.two_size(getCacheDir(), getFilesDir());
						tv_clearcache.setText(size);
					}
				});
				// A null listener means "cancel" just dismisses the dialog.
				builder.setNegativeButton("取消", null);

				final AlertDialog alertDialog = builder.create();
				alertDialog.show();
				break;
			case R.id.aboutlayout:
				Intent intent = new Intent(SetActivity.this, AboutzheActivity.class);
				startActivity(intent);
				break;
			case R.id.exitlayout:
				LoginService service = AlibabaSDK.getService(LoginService.class);

				// Logout goes through the SDK's login service. On failure the local flag is kept
				// and the error code is shown.
				service.logout(SetActivity.this, new LogoutCallback() {

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						// 失败回调
						Toast.makeText(SetActivity.this, "退出失败" + errorCode, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess() {
						SharedPreferences sp = getSharedPreferences("account", MODE_PRIVATE);
						// Clears the local login flag so the logout row stays hidden next time
						// this screen opens. commit writes synchronously.
						sp.edit().putBoolean("islogin", false).commit();
						Toast.makeText(SetActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
						exitlayout.setVisibility(View.GONE);
					}
				});
				break;
			default:
				break;
		}
	}
}

package com.almeza.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.almeza.factory.HttpGetPost;
import com.almeza.model.Upgrade;

/**
 * Asks the server for the newest version. A newer one than the app's versionCode is offered in a
 * dialog that opens its download link; otherwise the user is told the app is up to date.
 */
public class UpdataSet {

	public static void checkUpgrade(final Activity activity) {
		HttpGetPost.GET_VERSION(activity, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				final Upgrade upgrade = new Gson().fromJson(response, Upgrade.class);
				if (upgrade.version > versionCode(activity)) {
					new AlertDialog.Builder(activity).setTitle("发现新版本")
							.setMessage(upgrade.feature)
							.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgrade.apkurl)));
								}
							}).setNegativeButton("以后再说", null).show();
				} else {
					Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static int versionCode(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}

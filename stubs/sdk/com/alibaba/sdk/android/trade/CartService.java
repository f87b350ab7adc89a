// Stand-in for the Alibaba/Taobao SDK (not the real one), written for running this app here.
package com.alibaba.sdk.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;

public class CartService {

	public void showCart(Activity activity, TradeProcessCallback callback) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taobao://cart"));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (callback != null) callback.onFailure(1, "no activity to show taobao://cart");
		}
	}
}

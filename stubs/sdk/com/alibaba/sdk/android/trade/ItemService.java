// Stand-in for the Alibaba/Taobao SDK (not the real one), written for running this app here.
package com.alibaba.sdk.android.trade;

import java.util.Map;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

public class ItemService {

	public void showPage(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings settings, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (url != null) intent.setData(Uri.parse(url));
		start(activity, callback, settings, intent);
	}

	public void showTaokeItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback,
			TaeWebViewUiSettings settings, String openItemId, int itemType, Map<String, String> exParams,
			TaokeParams taokeParams) {
		showDetail(activity, callback, settings, "open_item_id", openItemId, itemType, taokeParams);
	}

	public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback,
			TaeWebViewUiSettings settings, String itemId, int itemType, Map<String, String> exParams,
			TaokeParams taokeParams) {
		showDetail(activity, callback, settings, "item_id", itemId, itemType, taokeParams);
	}

	// taobao://item/detail?<idKey>=<id>&type=<itemType>&pid=<pid>; null values are left out
	private void showDetail(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings settings,
			String idKey, String id, int itemType, TaokeParams taokeParams) {
		Uri.Builder b = new Uri.Builder().scheme("taobao").authority("item").path("/detail");
		if (id != null) b.appendQueryParameter(idKey, id);
		b.appendQueryParameter("type", String.valueOf(itemType));
		if (taokeParams != null && taokeParams.pid != null) b.appendQueryParameter("pid", taokeParams.pid);
		start(activity, callback, settings, new Intent(Intent.ACTION_VIEW, b.build()));
	}

	private static void start(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings settings,
			Intent intent) {
		if (settings != null) intent.putExtra(Intent.EXTRA_TITLE, settings.title);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (callback != null) callback.onFailure(1, "no activity to show " + intent.getData());
		}
	}
}

/*
 * Both public methods hand the SDK's ItemService the same four parts, each built fresh on every
 * call: a callback that toasts on a successful payment, web-view settings carrying the page title,
 * extra parameters asking for the baichuanH5 detail view, and Taoke parameters with the app's pid.
 * The two methods differ only in whether the id passed is an open item id or a plain item id.
 */
package com.almeza.taobao;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.almeza.Interface.Interface;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens an item's detail page through the SDK's ItemService, with the app's Taoke pid. Shop type
 * "B" (Tmall) is item type 2, any other is 1.
 */
public class AlibabaGetService {

	public static void GetTaokeItemDetailByOpenItemId(Activity activity, String title, String openIid,
			String shopType) {
		AlibabaSDK.getService(ItemService.class).showTaokeItemDetailByOpenItemId(activity,
				callback(activity), settings(title), openIid, type(shopType), exParams(), taokeParams());
	}

	public static void GetTaokeItemDetailByItemId(Activity activity, String title, String itemId,
			String shop) {
		AlibabaSDK.getService(ItemService.class).showTaokeItemDetailByItemId(activity,
				callback(activity), settings(title), itemId, type(shop), exParams(), taokeParams());
	}

	private static int type(String shopType) {
		// The comparison is case-sensitive and null-safe, so "b", null and "C" all give 1.
		return "B".equals(shopType) ? 2 : 1;
	}

	private static TaeWebViewUiSettings settings(String title) {
		TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
		taeWebViewUiSettings.title = title;
		return taeWebViewUiSettings;
	}

	private static Map<String, String> exParams() {
		Map<String, String> exParams = new HashMap<String, String>();
		exParams.put("itemDetailViewType", "baichuanH5");
		return exParams;
	}

	private static TaokeParams taokeParams() {
		TaokeParams taokeParams = new TaokeParams();
		// The pid comes from Interface.TaoKe_pid, so every detail page opened here carries the
		// same one.
		taokeParams.pid = Interface.TaoKe_pid;
		return taokeParams;
	}

	private static TradeProcessCallback callback(final Activity activity) {
		return new TradeProcessCallback() {
			@Override
			public void onPaySuccess(TradeResult tradeResult) {
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			}

			// Failures are dropped here, so no message reaches the user.
			@Override
			public void onFailure(int code, String msg) {
			}
		};
	}
}

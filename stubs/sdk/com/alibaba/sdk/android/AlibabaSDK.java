// Stand-in for the Alibaba/Taobao SDK (not the real one), written for running this app here.
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.trade.CartService;
import com.alibaba.sdk.android.trade.ItemService;

public class AlibabaSDK {
	private static final ItemService ITEM = new ItemService();
	private static final CartService CART = new CartService();
	private static final LoginService LOGIN = new LoginService();

	public static <T> T getService(Class<T> type) {
		if (type == ItemService.class) return type.cast(ITEM);
		if (type == CartService.class) return type.cast(CART);
		if (type == LoginService.class) return type.cast(LOGIN);
		throw new IllegalArgumentException("no such service in the stand-in: " + type);
	}
}

// Stand-in for the Alibaba/Taobao SDK (not the real one), written for running this app here.
package com.alibaba.sdk.android.login.callback;

public interface LogoutCallback {
	void onSuccess();

	void onFailure(int code, String msg);
}

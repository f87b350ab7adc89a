// Stand-in for the Alibaba/Taobao SDK (not the real one), written for running this app here.
package com.alibaba.sdk.android.callback;

import android.content.Intent;

public class CallbackContext {
	// Nothing in the stand-in waits for activity results.
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}

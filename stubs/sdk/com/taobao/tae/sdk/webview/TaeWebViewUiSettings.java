// Stand-in for the Alibaba/Taobao SDK (not the real one), written for running this app here.
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {
	public String title;
}

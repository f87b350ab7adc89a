// Stand-in for the Alibaba/Taobao SDK (not the real one), written for running this app here.
package com.alibaba.sdk.android.session.model;

public class User {
	public String nick;
	public String avatarUrl;
}

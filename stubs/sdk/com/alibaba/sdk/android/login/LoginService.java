// Stand-in for the Alibaba/Taobao SDK (not the real one), written for running this app here.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.session.model.User;

public class LoginService {

	// Signs in the account named by the alibaba.login.* system properties (read at call time).
	public void showLogin(Activity activity, LoginCallback callback) {
		String userId = System.getProperty("alibaba.login.userId");
		if (userId == null || userId.isEmpty()) {
			callback.onFailure(1, "no account set (alibaba.login.userId)");
			return;
		}
		User user = new User();
		user.nick = System.getProperty("alibaba.login.nick");
		user.avatarUrl = System.getProperty("alibaba.login.avatarUrl");
		callback.onSuccess(new Session(userId, user));
	}

	public void logout(Activity activity, LogoutCallback callback) {
		callback.onSuccess();
	}
}

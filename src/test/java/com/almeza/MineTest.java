/*
 * Covers the Mine tab. Login outcomes depend on the login system properties. Entries must sign in
 * before opening their screens. The settings screen covers the version check, cache size and
 * clearing, about and logout. mine() builds the activity, keeps its controller in main, selects
 * tab_mine and returns the MineFragment's view, so it must run before loggedIn and loggedOut.
 * loggedIn reads the flag from the "account" preferences; loggedOut clears that flag and cycles
 * the activity so Mine sees the change.
 */
package com.almeza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almeza.activity.*;
import com.almeza.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class MineTest extends BackendCase {

	/**
	 * Set by mine(); the helpers below read it.
	 */
	private ActivityController<MainActivity> main;

	private View mine() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioGroup) main.get().findViewById(R.id.main_tabs)).check(R.id.tab_mine);
		// Runs the pending tab-switch transaction so MineFragment has a view.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof MineFragment) return f.getView();
		}
		throw new AssertionError("no MineFragment");
	}

	private boolean loggedIn() {
		return main.get().getSharedPreferences("account", 0).getBoolean("islogin", false);
	}

	/** Signs in through the given entry and waits for the LOGIN reply. */
	private void signIn(View mine, int id) {
		click(mine, id);
		await(this::loggedIn);
	}

	/** What SetActivity's logout leaves behind, seen by Mine when it comes back. */
	private void loggedOut() {
		main.get().getSharedPreferences("account", 0).edit().putBoolean("islogin", false).commit();
		// Pausing and resuming makes Mine read the cleared flag again.
		main.pause().resume();
	}

	private static CharSequence text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText();
	}

	@Test
	public void loginFillsUserPanelAndBannerShows() {
		View mine = mine();
		// The ad layout becomes visible once its data has loaded.
		await(() -> mine.findViewById(R.id.layout_guanggao).getVisibility() == View.VISIBLE);

		System.clearProperty("alibaba.login.userId");
		// Without a user id the sign-in is cancelled; the login button stays and the user panel
		// stays hidden.
		click(mine, R.id.login);
		assertEquals("授权取消", toast());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.login).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.minelayout_user).getVisibility());
		assertFalse(loggedIn());

		System.setProperty("alibaba.login.userId", "tb1001");
		System.setProperty("alibaba.login.nick", ""); // the server answers with an error body
		click(mine, R.id.login);
		await(() -> "登录失败，请重试".equals(toast()));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.login).getVisibility());
		assertFalse(loggedIn());

		System.setProperty("alibaba.login.nick", "小明");
		signIn(mine, R.id.login);
		assertEquals(View.GONE, mine.findViewById(R.id.login).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.minelayout_user).getVisibility());
		// The user panel shows the nick from the property and a starting balance of 0.
		assertEquals("昵    称：小明", text(mine, R.id.nick).toString());
		assertEquals("集分宝：0", text(mine, R.id.jifenxianshi).toString());
		// Logging in from the login button starts no other activity.
		assertNull(nextIntent());
	}

	@Test
	public void entriesSignInFirstThenOpen() {
		View mine = mine();
		click(mine, R.id.qqlayout);
		// qqlayout only toasts here and starts nothing.
		assertEquals("您手机未安装手机QQ！请安装后重试！", toast());
		assertNull(nextIntent());
		click(mine, R.id.faq);
		startNext(common_questions.class);
		click(mine, R.id.tv_setting);
		startNext(SetActivity.class);

		// Ids and screens are paired by index. Each round logs out, then taps the entry once.
		// After the LOGIN reply the screen opens without a second tap.
		int[] ids = { R.id.signin, R.id.orderrebate, R.id.share, R.id.tixian, R.id.shouzhimingxi };
		List<Class<? extends Activity>> screens = List.of(SigninActivity.class, LingjifenActivity.class,
				ShareActivity.class, TixianActivity.class, InexdetailActivity.class);
		for (int i = 0; i < ids.length; i++) {
			loggedOut();
			signIn(mine, ids[i]);
			startNext(screens.get(i));
		}
		click(mine, R.id.signin); // logged in: straight through
		startNext(SigninActivity.class);

		// Unlike the entries above, these start nothing after signing in; a second tap opens an
		// ACTION_VIEW intent on the paired URL.
		int[] trade = { R.id.orderlayout, R.id.cartlayout };
		String[] urls = { "http://h5.m.taobao.com/mlapp/olist.html", "taobao://cart" };
		for (int i = 0; i < trade.length; i++) {
			loggedOut();
			signIn(mine, trade[i]);
			assertNull(nextIntent());
			click(mine, trade[i]);
			Intent page = nextIntent();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(urls[i], page.getDataString());
		}
	}

	@Test
	public void settingsVersionCacheAboutLogout() throws Exception {
		View mine = mine();
		signIn(mine, R.id.login);
		try (FileOutputStream out = new FileOutputStream(new File(main.get().getCacheDir(), "c.bin"))) {
			// 1536 bytes in the cache directory show as 1536 / 1024 = 1.50KB below.
			out.write(new byte[1536]);
		}
		click(mine, R.id.tv_setting);
		SetActivity set = startNext(SetActivity.class);

		// With backend version 2 an update dialog appears; its positive button opens the APK URL
		// built from the almeza.baseUrl property and the version.
		backend.setVersion(2);
		click(set, R.id.versionupdate);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本 2：修复已知问题，提升稳定性", shadowOf(update).getMessage().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent apk = nextIntent();
		assertEquals(Intent.ACTION_VIEW, apk.getAction());
		assertEquals(System.getProperty("almeza.baseUrl") + "/apk/almeza-2.apk", apk.getDataString());
		// With backend version 1 the check reports that the current version is the latest.
		backend.setVersion(1);
		click(set, R.id.versionupdate);
		await(() -> "当前已是最新版本".equals(toast()));

		assertEquals("1.50KB", ((TextView) set.findViewById(R.id.tv_clearcache)).getText().toString());
		click(set, R.id.clearcachelayout);
		AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("清除", clear.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After clearing, the size reads 0.00B and the file is gone.
		assertEquals("0.00B", ((TextView) set.findViewById(R.id.tv_clearcache)).getText().toString());
		assertEquals(0, set.getCacheDir().listFiles((d, n) -> n.equals("c.bin")).length);

		click(set, R.id.aboutlayout);
		startNext(AboutzheActivity.class);

		assertEquals(View.VISIBLE, set.findViewById(R.id.exitlayout).getVisibility());
		// Logout toasts, hides the exit entry and persists the logout: a freshly started
		// SetActivity also hides it.
		click(set, R.id.exitlayout);
		assertEquals("退出成功", toast());
		assertEquals(View.GONE, set.findViewById(R.id.exitlayout).getVisibility());
		assertEquals(View.GONE, start(SetActivity.class).findViewById(R.id.exitlayout).getVisibility());
		// After the activity cycles, Mine shows the login button again.
		main.pause().resume();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.login).getVisibility());
	}
}

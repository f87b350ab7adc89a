/*
 * Each test works from a MainActivity logged in on its Mine tab and waits with await for the
 * asynchronous replies. It checks the text on screen and also the points kept in the "account"
 * shared preferences. The helpers join several views' texts with single spaces, so one
 * assertEquals can check many fields at once.
 */
package com.almeza;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almeza.activity.*;

import org.junit.Test;

/** The Mine page's account jobs: sign-in, order points, withdrawal with income details, invitations. */
public class AccountTest extends BackendCase {

	@Test
	public void signInCreditsOncePerDay() {
		SigninActivity s = open(mine("tb1001", "小明"), R.id.signin, SigninActivity.class);
		// Today's reward of 5 is shown before signing in, while the points, streak days and total
		// all start at 0.
		await(() -> texts(s, R.id.signin_today).equals("5"));
		assertEquals("0 0 0 签到", texts(s, R.id.signin_jifen, R.id.signin_days, R.id.signin_total, R.id.signin_btn));
		click(s, R.id.signin_btn);
		await(() -> "签到成功".equals(toast()));
		// One sign-in moves all three counters by the reward: points 0 to 5, days 0 to 1, total 0
		// to 5, and the button text changes.
		assertEquals("5 1 5 今日已签到", texts(s, R.id.signin_jifen, R.id.signin_days, R.id.signin_total, R.id.signin_btn));
		assertEquals("5", points(s));
		// A second tap on the same day is refused with a toast and leaves every counter, and the
		// stored points, unchanged.
		click(s, R.id.signin_btn);
		await(() -> "今天已经签过到了".equals(toast()));
		assertEquals("5 1 5 今日已签到", texts(s, R.id.signin_jifen, R.id.signin_days, R.id.signin_total, R.id.signin_btn));
		assertEquals("5", points(s));
	}

	@Test
	public void orderPointsClaimAndTradePages() {
		LingjifenActivity l = open(mine("tb1001", "小明"), R.id.orderrebate, LingjifenActivity.class);
		ListView list = (ListView) l.findViewById(R.id.listView);
		// There are five orders: two can be claimed, one is already claimed, one awaits receipt
		// and one is refunded.
		await(() -> list.getAdapter().getCount() == 5);
		assertEquals("蓝牙无线耳机 120 实付款:129.00", row(list, 0, R.id.title, R.id.jifenbao, R.id.payment));
		assertEquals("点击领取 点击领取 已领取 请确认收货 已退款", statuses(list));
		list.performItemClick(null, 0, 0);
		await(() -> points(l).equals("120"));
		assertEquals("已领取 点击领取 已领取 请确认收货 已退款", statuses(list));
		list.performItemClick(null, 1, 0);
		// Each claim adds that order's points to the balance: 120 after the first, then 155, so
		// the second order is worth 35.
		await(() -> points(l).equals("155"));
		assertEquals("已领取 已领取 已领取 请确认收货 已退款", statuses(list));
		list.performItemClick(null, 0, 0); // claimed: nothing happens
		assertNull(nextIntent());
		// An order awaiting receipt opens the Taobao order list through a VIEW intent, while a
		// refunded one sends a VIEW intent with no data.
		list.performItemClick(null, 3, 0);
		Intent trade = nextIntent();
		assertEquals(Intent.ACTION_VIEW + " http://h5.m.taobao.com/mlapp/olist.html", trade.getAction() + " " + trade.getData());
		list.performItemClick(null, 4, 0);
		trade = nextIntent();
		assertEquals(Intent.ACTION_VIEW + " null", trade.getAction() + " " + trade.getData());
		click(l, R.id.usernotice);
		startNext(UsernoticeActivity.class);
	}

	@Test
	public void withdrawAfterBindingAlipayShowsInIncomeDetails() {
		MainActivity m = mine("tb1001", "小明");
		SigninActivity s = open(m, R.id.signin, SigninActivity.class);
		click(s, R.id.signin_btn);
		await(() -> points(s).equals("5"));
		ListView orders = (ListView) open(m, R.id.orderrebate, LingjifenActivity.class).findViewById(R.id.listView);
		await(() -> orders.getAdapter().getCount() == 5);
		orders.performItemClick(null, 0, 0);
		// The balance of 125 is the sign-in's 5 plus the first order's 120, and both activities
		// read it from the same preferences.
		await(() -> points(s).equals("125"));

		TixianActivity t = open(m, R.id.tixian, TixianActivity.class);
		assertEquals("125 未绑定支付宝", texts(t, R.id.tixian_jifen, R.id.tixian_alipay));
		click(t, R.id.tixian_bind);
		// The request is kept because the result is handed back to TixianActivity below with
		// receiveResult.
		Intent request = shadowOf(t).peekNextStartedActivityForResult().intent;
		AlipayActivity a = startNext(AlipayActivity.class);
		type(a, R.id.alipay_account, "me@pay.example");
		// The two entries differ by two swapped letters, so the first submit must be refused.
		type(a, R.id.alipay_account_again, "me@pay.exampel");
		click(a, R.id.alipay_btn);
		assertEquals("您两次输入的不一样，请重新输入", toast());
		type(a, R.id.alipay_account_again, "me@pay.example");
		click(a, R.id.alipay_btn);
		await(a::isFinishing);
		assertEquals("添加支付宝成功", toast()); // "修改…" had the mismatch been sent
		assertEquals(2, shadowOf(a).getResultCode());
		shadowOf(t).receiveResult(request, 2, shadowOf(a).getResultIntent());
		assertEquals("me@pay.example", texts(t, R.id.tixian_alipay));

		click(t, R.id.tixian_submit);
		assertEquals("请输入提现的集分宝数量", toast());
		type(t, R.id.tixian_amount, "200");
		click(t, R.id.tixian_submit);
		// 200 exceeds the 125 held, while 100 fits and leaves 25, which shows both on the page and
		// in the stored points.
		await(() -> "集分宝不足".equals(toast()));
		type(t, R.id.tixian_amount, "100");
		click(t, R.id.tixian_submit);
		await(() -> "提现申请已提交".equals(toast()));
		assertEquals("25 25", texts(t, R.id.tixian_jifen) + " " + points(t));

		InexdetailActivity d = open(m, R.id.shouzhimingxi, InexdetailActivity.class);
		ListView list = (ListView) d.findViewById(R.id.listView);
		// The default tab lists only the two credits, newest first: the order rebate, then the
		// sign-in reward.
		await(() -> list.getAdapter().getCount() == 2);
		int[] cols = {R.id.inexdetail_way, R.id.inexdetail_cent, R.id.inexdetail_status};
		assertEquals("订单返利：蓝牙无线耳机 +120 已到帐", row(list, 0, cols));
		assertEquals("签到奖励 +5 已到帐", row(list, 1, cols));
		RadioGroup tabs = (RadioGroup) d.findViewById(R.id.inexdetail_radiogroup);
		// The cash tab holds only the withdrawal, still pending, and the points tab again starts
		// with the order rebate.
		tabs.check(R.id.inexdetail_cash);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("提现到支付宝：me@pay.example -100 待审核", row(list, 0, cols));
		tabs.check(R.id.inexdetail_jifenbao);
		assertEquals("订单返利：蓝牙无线耳机 +120 已到帐", row(list, 0, cols));
	}

	@Test
	public void inviteCodeShareAndFillIn() {
		logout(mine("tb2002", "小红")); // the inviter (YQ1001) registers first
		MainActivity m = mine("tb1001", "小明");
		// The expected link is the base url system property plus this user's code, YQ1002, since
		// this account registered second.
		String link = System.getProperty("almeza.baseUrl") + "/fx?yq=YQ1002";
		ShareActivity sh = open(m, R.id.share, ShareActivity.class);
		await(() -> texts(sh, R.id.share_code).length() > 0);
		assertEquals("YQ1002 0 " + link, texts(sh, R.id.share_code, R.id.share_fensi, R.id.share_url));
		click(sh, R.id.share_btn);
		Intent chooser = nextIntent();
		// The chooser wraps the ACTION_SEND intent in its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND, chooser.getAction() + " " + send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(link) && text.contains("YQ1002"));

		click(sh, R.id.share_fill_btn);
		assertEquals("请输入邀请码", toast());
		type(sh, R.id.share_edt, "YQ1002");
		click(sh, R.id.share_fill_btn);
		// An empty code is refused at once, but the user's own code is refused only after a reply;
		// the other user's code then succeeds and the fill-in area is hidden.
		await(() -> "不能填写自己的邀请码".equals(toast()));
		type(sh, R.id.share_edt, "YQ1001");
		click(sh, R.id.share_fill_btn);
		await(() -> "填写成功".equals(toast()));
		assertEquals("邀请人：小红（YQ1001）", texts(sh, R.id.share_parent));
		assertEquals(View.GONE, sh.findViewById(R.id.share_fill_layout).getVisibility());

		logout(m); // the inviter now has a fan
		ShareActivity other = open(mine("tb2002", "小红"), R.id.share, ShareActivity.class);
		await(() -> texts(other, R.id.share_code).length() > 0);
		// Back on the inviter's account, the fan count has gone from 0 to 1.
		assertEquals("YQ1001 1", texts(other, R.id.share_code, R.id.share_fensi));
	}

	/** A fresh MainActivity on its Mine tab, logged in there as the given Taobao account. */
	private static MainActivity mine(String userId, String nick) {
		// These two properties name the account that the login click signs in as.
		System.setProperty("alibaba.login.userId", userId);
		System.setProperty("alibaba.login.nick", nick);
		MainActivity m = start(MainActivity.class);
		((RadioGroup) m.findViewById(R.id.main_tabs)).check(R.id.tab_mine);
		// Idling the main looper lets the work posted by the tab switch run before login is
		// clicked.
		shadowOf(getMainLooper()).idle();
		click(m, R.id.login);
		// The method returns only once the islogin flag is stored, so callers can open Mine-page
		// entries straight away.
		await(() -> m.getSharedPreferences("account", 0).getBoolean("islogin", false));
		return m;
	}

	private static void logout(MainActivity m) {
		click(open(m, R.id.tv_setting, SetActivity.class), R.id.exitlayout);
		assertEquals("退出成功", toast());
	}

	/**
	 * Clicks the entry and returns the activity that this click started, typed as the given class.
	 */
	private static <T extends Activity> T open(Activity main, int entry, Class<T> type) {
		click(main, entry);
		return startNext(type);
	}

	private static String points(Activity a) {
		// Reads the stored points as text under the jiefnxianshi key, giving an empty string when
		// none are stored.
		return a.getSharedPreferences("account", 0).getString("jiefnxianshi", "");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String texts(Activity a, int... ids) {
		return texts(a.getWindow().getDecorView(), ids);
	}

	private static String texts(View root, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			// A separator goes only between texts, so a single id gives its text alone.
			b.append(b.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
		}
		return b.toString();
	}

	private static String row(ListView list, int i, int... ids) {
		// A new row view is built from the adapter with no convertView, so rows that are off
		// screen can be read too.
		return texts(list.getAdapter().getView(i, null, list), ids);
	}

	private static String statuses(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			b.append(i > 0 ? " " : "").append(row(list, i, R.id.status_txt));
		}
		return b.toString();
	}
}

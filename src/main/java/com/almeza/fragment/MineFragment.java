/*
 * Shows the account page: the stored login state and profile in the "account" preferences decide
 * whether a login prompt or a user panel is visible, a banner image is fetched, and each tapped
 * entry is routed to a screen. Entries that need an account open the SDK login dialog with an
 * InternalLoginCallback. That callback posts the session to the server, writes the reply into the
 * same preferences, and, if it was given a target class, opens that screen. onResume re-reads the
 * preferences so the panel matches the stored state whenever the page returns. The view is built
 * only while inflate is null.
 */
package com.almeza.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.trade.CartService;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.almeza.R;
import com.almeza.activity.InexdetailActivity;
import com.almeza.activity.LingjifenActivity;
import com.almeza.activity.MainActivity;
import com.almeza.activity.SetActivity;
import com.almeza.activity.ShareActivity;
import com.almeza.activity.SigninActivity;
import com.almeza.activity.TixianActivity;
import com.almeza.activity.common_questions;
import com.almeza.app.BaseApp;
import com.almeza.factory.HttpGetPost;
import com.almeza.model.Android;
import com.almeza.model.User;
import com.almeza.util.VolleyListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MineFragment extends Fragment implements OnClickListener {
	private MainActivity mActivity;
	/**
	 * Root view cached across onCreateView calls; while it is non-null the same tree is returned,
	 * and null means the next call inflates, binds and loads everything again.
	 */
	View inflate = null;
	private SharedPreferences sp = null;
	/**
	 * Copy of the "islogin" preference, refreshed in initdata, onResume and after a successful
	 * login; onClick reads it to choose between the login dialog and the target screen.
	 */
	private boolean islogin = false;
	private RelativeLayout login;
	private RelativeLayout minelayout_user;
	private LinearLayout orderlayout;
	private LinearLayout cartlayout;
	private LinearLayout signin;
	private LinearLayout orderrebate;
	private LinearLayout faq;
	private LinearLayout share;
	private LinearLayout shouzhimingxi;
	private LinearLayout tixian;
	private LinearLayout layout_guanggao;
	private BaseApp application;
	private ImageView guanggao, img_avatar;
	private TextView user_name;
	private TextView jifenxianshi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only when no cached view exists, so coming back to this fragment reuses the
		// views and does not repeat the banner request.
		if (inflate == null) {
			mActivity = (MainActivity) getActivity();
			application = (BaseApp) mActivity.getApplication();
			// Every account value that this page, the login callback and onResume share lives in
			// this private preferences file named "account".
			sp = mActivity.getSharedPreferences("account", Context.MODE_PRIVATE); // 获取实例
			// initUI must run first, because initdata writes into the views that initUI looks up.
			initUI(inflater, container);
			initdata();
		}
		return inflate;
	}

	// 如果登陆时，直接修改界面；
	private void initdata() {
		// A missing key counts as logged out, so on a fresh install the login prompt stays as the
		// layout defines it.
		islogin = sp.getBoolean("islogin", false); // 是否已登录
		if (islogin) {
			String avatarUrl = sp.getString("avatarUrl", ""); // 图像地址
			String nick = sp.getString("nick", ""); // 昵称
			// The points text is read under "jiefnxianshi", the same key the login callback
			// writes, so both places must keep that spelling.
			String jifen = sp.getString("jiefnxianshi", ""); // 集分
			login.setVisibility(View.GONE);
			minelayout_user.setVisibility(View.VISIBLE);
			application.getImageFetcher().loadImage(avatarUrl, img_avatar,
					R.drawable.default_img1);
			user_name.setText("昵    称：" + nick);
			jifenxianshi.setText("集分宝：" + jifen);
		}
		// The banner layout stays hidden unless a reply arrives with respCode "0"; the picture
		// path from the reply is then appended to a fixed host to form the image address.
		HttpGetPost.GET_BANNER(mActivity, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				if (response != null) {
					Gson gson = new Gson();
					Android androidResult = gson.fromJson(response,
							Android.class);
					if ("0".equals(androidResult.getRespCode())) {
						layout_guanggao.setVisibility(View.VISIBLE);
						application
								.getImageFetcher()
								.loadImage(
										"http://app.shop.example"
												+ androidResult.getAdData()
														.getPic(), guanggao,
										R.drawable.default_img1);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Dropping the cached view makes the next onCreateView rebuild the page and send
				// the banner request again.
				inflate = null;
			}
		});
	}

	private void initUI(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		inflate = inflater.inflate(R.layout.fragment_mine, container, false);
		inflate.findViewById(R.id.qqlayout).setOnClickListener(this);// qq
		inflate.findViewById(R.id.tv_setting).setOnClickListener(this); // 设置

		login = (RelativeLayout) inflate.findViewById(R.id.login);
		layout_guanggao = (LinearLayout) inflate
				.findViewById(R.id.layout_guanggao);
		login.setOnClickListener(this);
		minelayout_user = (RelativeLayout) inflate
				.findViewById(R.id.minelayout_user);
		minelayout_user.setOnClickListener(this);
		orderlayout = (LinearLayout) inflate.findViewById(R.id.orderlayout);
		orderlayout.setOnClickListener(this);
		cartlayout = (LinearLayout) inflate.findViewById(R.id.cartlayout);
		cartlayout.setOnClickListener(this);
		signin = (LinearLayout) inflate.findViewById(R.id.signin);
		signin.setOnClickListener(this);
		orderrebate = (LinearLayout) inflate.findViewById(R.id.orderrebate);
		orderrebate.setOnClickListener(this);
		shouzhimingxi = (LinearLayout) inflate
				.findViewById(R.id.shouzhimingxi);
		shouzhimingxi.setOnClickListener(this);
		share = (LinearLayout) inflate.findViewById(R.id.share);
		share.setOnClickListener(this);
		tixian = (LinearLayout) inflate.findViewById(R.id.tixian);
		tixian.setOnClickListener(this);
		faq = (LinearLayout) inflate.findViewById(R.id.faq);
		faq.setOnClickListener(this);
		guanggao = (ImageView) inflate.findViewById(R.id.guanggao);
		// The banner image is given this listener, but onClick has no case for its id, so a tap
		// reaches default and does nothing.
		guanggao.setOnClickListener(this);

		img_avatar = (ImageView) inflate.findViewById(R.id.avatar);
		user_name = (TextView) inflate.findViewById(R.id.nick);
		jifenxianshi = (TextView) inflate.findViewById(R.id.jifenxianshi);

	}

	@Override
	public void onResume() {
		// Re-read on every resume so a login or logout done on another screen shows here; unlike
		// initdata, the logged-out branch brings the login prompt back.
		islogin = sp.getBoolean("islogin", false);
		if (islogin) {
			login.setVisibility(View.GONE);
			minelayout_user.setVisibility(View.VISIBLE);
			islogin = sp.getBoolean("islogin", false); // 是否已登录
			String avatarUrl = sp.getString("avatarUrl", ""); // 图像地址
			String nick = sp.getString("nick", ""); // 昵称
			String jifen = sp.getString("jiefnxianshi", ""); // 集分
			application.getImageFetcher().loadImage(avatarUrl, img_avatar,
					R.drawable.default_img1);
			user_name.setText("昵    称：" + nick);
			jifenxianshi.setText("集分宝：" + jifen);
		} else {
			login.setVisibility(View.VISIBLE);
			minelayout_user.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Cases that need an account test islogin and, when false, show the SDK login dialog. The
		// cases that pass a class to InternalLoginCallback open that screen once the login
		// completes. The order and cart cases pass none, so after logging in the user taps again.
		switch (v.getId()) {
		case R.id.signin: // 签到
			if (islogin == false) {
				AlibabaSDK.getService(LoginService.class).showLogin(mActivity,
						new InternalLoginCallback(SigninActivity.class));
			} else {
				startActivity(new Intent(mActivity, SigninActivity.class));
			}
			break;
		case R.id.tv_setting: // 系统设置
			startActivity(new Intent(mActivity, SetActivity.class));
			break;
		case R.id.login:
			AlibabaSDK.getService(LoginService.class).showLogin(mActivity,
					new InternalLoginCallback());
			break;
		case R.id.orderlayout: // 订单
			if (islogin == false) {
				AlibabaSDK.getService(LoginService.class).showLogin(mActivity,
						new InternalLoginCallback());
			} else {
				ItemService itemService = AlibabaSDK
						.getService(ItemService.class);
				// Opens the order list page in the SDK trade view; failures are ignored and only a
				// successful payment shows a toast.
				itemService.showPage(mActivity, new TradeProcessCallback() {

					@Override
					public void onPaySuccess(TradeResult tradeResult) {
						Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFailure(int code, String msg) {
					}
				}, null, "http://h5.m.taobao.com/mlapp/olist.html");
			}
			break;
		case R.id.cartlayout: // 购物车
			if (islogin == false) {
				AlibabaSDK.getService(LoginService.class).showLogin(mActivity,
						new InternalLoginCallback());
			} else {
				CartService cartService = AlibabaSDK
						.getService(CartService.class);
				// Same pattern as the order page: the SDK cart view, a toast on payment success,
				// and failures ignored.
				cartService.showCart(mActivity, new TradeProcessCallback() {
					@Override
					public void onPaySuccess(TradeResult tradeResult) {
						Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFailure(int code, String msg) {
					}
				});
			}
			break;
		case R.id.orderrebate: // 返利
			if (islogin == false) {
				AlibabaSDK.getService(LoginService.class).showLogin(mActivity,
						new InternalLoginCallback(LingjifenActivity.class));
			} else {
				startActivity(new Intent(mActivity, LingjifenActivity.class));
			}
			break;
		case R.id.share: // 分享
			if (islogin == false) {
				AlibabaSDK.getService(LoginService.class).showLogin(mActivity,
						new InternalLoginCallback(ShareActivity.class));
			} else {
				startActivity(new Intent(mActivity, ShareActivity.class));
			}
			break;
		case R.id.tixian: // 提现
			if (islogin == false) {
				AlibabaSDK.getService(LoginService.class).showLogin(mActivity,
						new InternalLoginCallback(TixianActivity.class));
			} else {
				startActivity(new Intent(mActivity, TixianActivity.class));
			}
			break;
		case R.id.shouzhimingxi: // 收支明细
			if (islogin == false) {
				AlibabaSDK.getService(LoginService.class).showLogin(mActivity,
						new InternalLoginCallback(InexdetailActivity.class));
			} else {
				startActivity(new Intent(mActivity, InexdetailActivity.class));
			}
			break;
		case R.id.qqlayout: // 点击qq
			// The chat link only opens when a package with this name is installed; otherwise a
			// toast asks the user to install the app.
			if (isAvailable(mActivity, "com.tencent.mobileqq")) {
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=100000001";// uin是要聊天的qq号码
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {
				Toast.makeText(mActivity, "您手机未安装手机QQ！请安装后重试！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.faq: // 常见问题
			startActivity(new Intent(mActivity, common_questions.class));
			break;
		default:
			break;
		}
	}

	// 安装包检测
	private boolean isAvailable(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();
		// 从packageInfos中将包名逐一取出，存入packageNames中
		if (packageInfos != null) {
			// Collects every installed package name and then tests membership; a null list leaves
			// packageNames empty, so the result is false.
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}

	/**
	 * Login result handler shared by all login entries. The no-argument form only refreshes this
	 * page. The Class form also starts that activity after the server accepts the login.
	 */
	public class InternalLoginCallback implements LoginCallback {
		private boolean ifgoto = false;
		private Class targetClass;

		public InternalLoginCallback() {
			ifgoto = false;
		}

		public InternalLoginCallback(Class targetClass) {
			ifgoto = true;
			this.targetClass = targetClass;
		}

		@Override
		public void onSuccess(final Session session) {
			// The SDK session's nick, user id and avatar go to the server, and the page changes
			// only when that reply arrives, not when the SDK login itself succeeds.
			HttpGetPost.POST_USER_LOGIN(mActivity, session.getUser().nick,
					session.getUserId(), session.getUser().avatarUrl,
					new VolleyListener() {
						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							User userResult = gson.fromJson(response,
									User.class);
							// An error reply carries no information: the user stays logged out.
							if (userResult.getInformation() == null) {
								Toast.makeText(mActivity, "登录失败，请重试",
										Toast.LENGTH_SHORT).show();
								return;
							}
							Toast.makeText(mActivity, "登录成功",
									Toast.LENGTH_SHORT).show();
							// Switches to the user panel in place, because onResume is not called
							// again while this fragment stays in front.
							login.setVisibility(View.GONE);
							minelayout_user.setVisibility(View.VISIBLE);

							application
									.getImageFetcher()
									.loadImage(session.getUser().avatarUrl,
											img_avatar, R.drawable.default_img1);
							user_name.setText("昵    称：" + session.getUser().nick);
							jifenxianshi.setText("集分宝："
									+ userResult.getInformation().getJifen());

							// Server values are stored under the keys that initdata and onResume
							// read back, together with the other profile fields in the reply.
							Editor edit = sp.edit();
							edit.putString("UserId", session.getUserId());
							edit.putString("avatarUrl",
									session.getUser().avatarUrl);
							edit.putString("nick", session.getUser().nick);
							edit.putString("jiefnxianshi",
									userResult.getInformation().getJifen());
							
							// 支付宝账号
							edit.putString("alipay",
									userResult.getInformation().getAlipay());
							
							 // 分销地址   
                            edit.putString("fx_url",  userResult.getInformation().getFx_url());
                            		
                        	
							// 提成比例
							edit.putString("tichengbili",
									userResult.getInformation().getTichengbili());
							
							
							edit.putString("tianxieyq",
									userResult.getInformation().getTianxieyq());
							
							

							// 邀请粉丝总数
							edit.putString("yqfensi",
									userResult.getInformation().getYqfensi());
							
							// 邀请人id
							edit.putString("yq_id",
									userResult.getInformation().getYq_id());
							
							
							// The preference and the field are both set to true, so that later
							// taps and later resumes see the user as logged in.
							edit.putBoolean("islogin", true);
							islogin = true;
							// commit writes synchronously, so the target screen started next can
							// already read the stored values.
							edit.commit();
							if (ifgoto) {
								startActivity(new Intent(mActivity, targetClass));
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed request only shows a toast; islogin and the preferences
							// stay unchanged, so the user remains logged out.
							Toast.makeText(mActivity, "登录超时，请重试",
									Toast.LENGTH_SHORT).show();
						}
					});
		}

		@Override
		public void onFailure(int code, String message) {
			// 用户取消登录
			Toast.makeText(mActivity, "授权取消", Toast.LENGTH_SHORT).show();
		}
	}

}

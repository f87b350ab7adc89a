/*
 * Each public method names one server endpoint from Interface and its fields, passed as
 * alternating name and value strings to get or post. get puts them in the query string; post puts
 * them in a form map, sending null values as "". Both build the full url through url() and hand
 * off to send. send keeps one Volley queue per application context and forwards each uncached
 * reply to the caller's VolleyListener.
 */
package com.almeza.factory;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.almeza.Interface.Interface;
import com.almeza.util.VolleyListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Every request to the app server. The server is Interface.baseUrl unless the system property
 * "almeza.baseUrl" names another one. GET sends its fields in the query string, POST as a form.
 */
public class HttpGetPost {

	/**
	 * Created by send on the first request; null until then.
	 */
	private static RequestQueue queue;
	// The application the queue was made for; a new application gets a new queue.
	private static Context queueOwner;

	public static void POST_USER_LOGIN(Context ctx, String nick, String userId, String avatarUrl, VolleyListener l) {
		post(ctx, Interface.LOGIN, l, "nick", nick, "userId", userId, "avatarUrl", avatarUrl);
	}

	public static void GET_BANNER(Context ctx, VolleyListener l) {
		get(ctx, Interface.BANNER, l);
	}

	public static void GET_LEIMU(Context ctx, String type, String page, VolleyListener l) {
		get(ctx, Interface.LEIMU, l, "type", type, "page", page);
	}

	public static void GET_SHOUYE(Context ctx, String title, String page, VolleyListener l) {
		get(ctx, Interface.SHOUYE, l, "title", title, "page", page);
	}

	public static void POST_SEARCH(Context ctx, String keyword, String page, String type, VolleyListener l) {
		post(ctx, Interface.SEARCH, l, "keyword", keyword, "page", page, "type", type);
	}

	public static void GETPANICBUYING(Context ctx, String type, String page, VolleyListener l) {
		get(ctx, Interface.QIANGGOU, l, "type", type, "page", page);
	}

	public static void GET_NINEPRICE(Context ctx, String type, String page, VolleyListener l) {
		get(ctx, Interface.NINEPRICE, l, "type", type, "page", page);
	}

	public static void POST_LINGJIFEN(Context ctx, String userId, VolleyListener l) {
		post(ctx, Interface.LINGJIFEN, l, "userId", userId);
	}

	public static void POST_REQUEST_JIFEN(Context ctx, String userId, String orderId, String jifen, VolleyListener l) {
		post(ctx, Interface.REQUEST_JIFEN, l, "userId", userId, "orderId", orderId, "jifen", jifen);
	}

	public static void POST_MINGXI(Context ctx, String userId, VolleyListener l) {
		post(ctx, Interface.MINGXI, l, "userId", userId);
	}

	public static void POST_ADDALIPAY(Context ctx, String userId, String alipay, VolleyListener l) {
		post(ctx, Interface.ALIPAY, l, "userId", userId, "alipay", alipay);
	}

	public static void POST_XINXI(Context ctx, String userId, VolleyListener l) {
		post(ctx, Interface.XINXI, l, "userId", userId);
	}

	public static void POST_SIGN_IN(Context ctx, String userId, VolleyListener l) {
		post(ctx, Interface.SIGN_IN, l, "userId", userId);
	}

	public static void POST_TIXIAN(Context ctx, String userId, String alipay, String jifen, VolleyListener l) {
		post(ctx, Interface.TIXIAN, l, "userId", userId, "alipay", alipay, "jifen", jifen);
	}

	public static void POST_SHARE(Context ctx, String userId, VolleyListener l) {
		post(ctx, Interface.SHARE, l, "userId", userId);
	}

	public static void POST_TIANXIE(Context ctx, String userId, String yqId, VolleyListener l) {
		post(ctx, Interface.TIANXIE, l, "userId", userId, "yq_id", yqId);
	}

	public static void GET_VERSION(Context ctx, VolleyListener l) {
		get(ctx, Interface.VERSION_UPDATE, l);
	}

	/**
	 * The property is read on every call, so setting it at runtime redirects all later requests;
	 * path is appended directly after the base.
	 */
	private static String url(String path) {
		return System.getProperty("almeza.baseUrl", Interface.baseUrl) + path;
	}

	private static void get(Context ctx, String path, VolleyListener l, String... fields) {
		Uri.Builder builder = Uri.parse(url(path)).buildUpon();
		// Fields come in name, value pairs: ("type", "3", "page", "1") becomes ?type=3&page=1,
		// with each part encoded by Uri.Builder. An odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			builder.appendQueryParameter(fields[i], fields[i + 1]);
		}
		// The fields are already in the url, so the map passed to send is empty.
		send(ctx, Request.Method.GET, builder.build().toString(), l, new HashMap<String, String>());
	}

	private static void post(Context ctx, String path, VolleyListener l, String... fields) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < fields.length; i += 2) {
			// Null values become "", so the form map holds no null values.
			params.put(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
		}
		send(ctx, Request.Method.POST, url(path), l, params);
	}

	private static void send(Context ctx, int method, String url, final VolleyListener l,
			final Map<String, String> params) {
		// Compares identity with the application context. On the first call queueOwner is null, so
		// a queue is created; a different application stops the old queue before replacing it.
		if (queueOwner != ctx.getApplicationContext()) {
			if (queue != null) {
				queue.stop();
			}
			queueOwner = ctx.getApplicationContext();
			queue = Volley.newRequestQueue(queueOwner);
		}
		// Both inner listeners only forward to l, so l must not be null; Volley delivers these
		// callbacks on the main thread.
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				l.onResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				l.onErrorResponse(error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley reads this map as the form body of a POST; for GET it is the empty map.
				return params;
			}
		};
		// With caching off, each call goes to the server, so an earlier sign-in or withdrawal
		// reply is not served again.
		request.setShouldCache(false);
		queue.add(request);
	}
}

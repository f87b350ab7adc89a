package com.almeza.util;

import com.android.volley.VolleyError;

/**
 * Receives the reply of one HttpGetPost request: the body as text, or the Volley error.
 */
public interface VolleyListener {

	void onResponse(String response);

	void onErrorResponse(VolleyError error);
}

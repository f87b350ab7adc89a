package com.almeza;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip: com.astuetz's PagerSlidingTabStrip under the app's own name.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

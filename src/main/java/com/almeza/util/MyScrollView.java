package com.almeza.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The home screen's outer scroll view. Once it is scrolled to its end, the goods grid inside it
 * fills the screen and takes the gestures; this view scrolls back up only when the grid is at its
 * top. The controller, the grid on screen, is asked; without one, the last report through
 * SetcanScrollUptrue / SetcanScrollUpfalse counts.
 */
public class MyScrollView extends ScrollView {

	public interface OverScrollController {
		boolean canScrollUp();
	}

	private OverScrollController controller;
	private Boolean canScrollUp;
	private float lastY;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetcanScrollUptrue() {
		canScrollUp = true;
	}

	public void SetcanScrollUpfalse() {
		canScrollUp = false;
	}

	public void setController(OverScrollController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			boolean atEnd = getChildCount() > 0
					&& getScrollY() + getHeight() >= getChildAt(0).getHeight();
			if (atEnd) {
				// A finger moving down scrolls this view up, and only from the grid's top.
				return ev.getY() > lastY && gridAtTop();
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean gridAtTop() {
		if (controller != null) {
			return controller.canScrollUp();
		}
		return canScrollUp == null || canScrollUp;
	}
}

/*
 * Finishes the activity it was built with when a sideways swipe spans more than a third of the
 * display width.
 */
package com.fentalix.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

/** A swipe across a third of the display finishes the Activity it was made with. */
public final class GestureWidget {
	private Context context;
	private final int width;
	private float downX;

	public GestureWidget(Context context) {
		this.context = context;
		width = context.getResources().getDisplayMetrics().widthPixels;
	}

	public void onTouch(MotionEvent event) {
		// On a 1080 px display the finger must travel more than 360 px, in either direction,
		// between down and up; a context that is not an Activity is left alone.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			downX = event.getX();
		else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > width / 3f
				&& context instanceof Activity)
			((Activity) context).finish();
	}

	public void finalize() {
		context = null;
	}
}

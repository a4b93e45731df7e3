/*
 * Draws a stroked rectangle inset from the display edges; touch events set the colour of its own
 * Paint.
 */
package com.fentalix.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

/** A frame inset from the display's edges; it turns yellow while a finger is down. */
public final class FrameWidget {
	private final Paint paint = new Paint();
	private int width;
	private int height;

	public FrameWidget(Context context) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.WHITE);
		reload(context);
	}

	public void reload(Context context) {
		width = context.getResources().getDisplayMetrics().widthPixels;
		height = context.getResources().getDisplayMetrics().heightPixels;
	}

	public void draw(Canvas canvas) {
		// A 1080 px wide display gives a 54 px inset on all four sides.
		float inset = width / 20f;
		canvas.drawRect(inset, inset, width - inset, height - inset, paint);
	}

	public void onTouch(MotionEvent event) {
		int action = event.getAction();
		// CANCEL restores white as well, so an interrupted gesture does not leave the highlight
		// on.
		if (action == MotionEvent.ACTION_DOWN)
			paint.setColor(0xFFFFD700);
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			paint.setColor(Color.WHITE);
	}

	public void finalize() {
		// Holds nothing to release.
	}
}

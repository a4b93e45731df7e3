/*
 * Draws the current month and day with Chinese markers, centred below the clock baseline, with a
 * weekday that touch can show or hide.
 */
package com.fentalix.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The date under the clock; a tap shows or hides the weekday. */
public final class DateWidget {
	private final int width;
	private final int height;
	private boolean showWeekday = true;

	public DateWidget(Context context) {
		width = context.getResources().getDisplayMetrics().widthPixels;
		height = context.getResources().getDisplayMetrics().heightPixels;
	}

	public void draw(Canvas canvas, Paint paint) {
		// Formatted on every draw, so the date rolls over at midnight without a timer.
		String pattern = showWeekday ? "MM月dd日  EEEE" : "MM月dd日";
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(width / 16f);
		// Placed width / 8 below the clock's baseline, which is 135 px on a 1080 px wide display.
		canvas.drawText(new SimpleDateFormat(pattern, Locale.CHINA).format(new Date()), width / 2f,
				height / 3f + width / 8f, paint);
	}

	public void onTouch(MotionEvent event) {
		// Every finger-down flips the flag.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			showWeekday = !showWeekday;
	}

	public void finalize() {
		// Holds nothing to release.
	}
}

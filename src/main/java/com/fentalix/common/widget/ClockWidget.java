/*
 * Keeps the clock text in a field and refreshes it through a Handler loop that reposts itself
 * every 1000 ms. draw reads the latest text, so the caller still has to draw again to show a
 * change.
 */
package com.fentalix.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** HH:mm across the upper third of the display, updated once a second after start(). */
public final class ClockWidget {
	private final Handler handler = new Handler();
	/**
	 * A single Runnable instance, so removeCallbacks can find the queued tick.
	 */
	private final Runnable tick = this::tick;
	private String text;
	private int width;
	private int height;

	public ClockWidget(Context context) {
		reload(context);
		text = now();
	}

	private static String now() {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
	}

	private void tick() {
		text = now();
		handler.postDelayed(tick, 1000);
	}

	public void start() {
		// Dropping any queued tick first keeps repeated start calls to a single loop.
		handler.removeCallbacks(tick);
		tick();
	}

	public void reload(Context context) {
		width = context.getResources().getDisplayMetrics().widthPixels;
		height = context.getResources().getDisplayMetrics().heightPixels;
	}

	public void draw(Canvas canvas, Paint paint) {
		paint.setTextAlign(Paint.Align.CENTER);
		// A 1080 px wide display gives 216 px text, with the baseline at a third of the height.
		paint.setTextSize(width / 5f);
		canvas.drawText(text, width / 2f, height / 3f, paint);
	}

	public void finalize() {
		handler.removeCallbacks(tick);
	}
}

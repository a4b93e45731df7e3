/*
 * Draws a hint string from resources, centred near the bottom edge, and hides it while a finger is
 * down; reload reads the string again.
 */
package com.fentalix.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.fentalix.common.util.ResourceUtils;

/** The hint text near the bottom, hidden while a finger is down. */
public final class HintWidget {
	private String text;
	private boolean fingerDown;

	public HintWidget(Context context) {
		reload(context);
	}

	public void reload(Context context) {
		text = context.getString(ResourceUtils.getStringId(context, "hint_text"));
	}

	public void draw(Canvas canvas, Paint paint) {
		if (fingerDown || text == null)
			return;
		paint.setTextAlign(Paint.Align.CENTER);
		// Sized from the canvas, not from display metrics: a 1080 px wide canvas gives 54 px text
		// with the baseline at 90% of the height.
		paint.setTextSize(canvas.getWidth() / 20f);
		canvas.drawText(text, canvas.getWidth() / 2f, canvas.getHeight() * 0.9f, paint);
	}

	public void onTouch(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN)
			fingerDown = true;
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			fingerDown = false;
	}

	public void finalize() {
		text = null;
	}
}

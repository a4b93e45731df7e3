/*
 * Shows the battery percentage near the top right. reload reads it once from the sticky battery
 * broadcast, so the figure changes only on the next reload. Touch toggles the display only after
 * setActive(true).
 */
package com.fentalix.common.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.view.MotionEvent;

/** The battery level in the top corner; when active, a tap shows or hides it. */
public final class InfoWidget {
	private final Paint paint = new Paint();
	private String text;
	private boolean active;
	private boolean shown = true;

	public InfoWidget(Context context) {
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.RIGHT);
		reload(context);
	}

	/** Reads the sticky battery broadcast; no text while there is none. */
	public void reload(Context context) {
		// With a null receiver this registers nothing and only returns the last sticky intent.
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = battery == null ? 100 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Converted to a percentage with integer maths: level 128 on scale 255 gives 12800 / 255 =
		// 50.
		text = level < 0 ? null : "电量 " + level * 100 / scale + "%";
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void draw(Canvas canvas) {
		if (!shown || text == null)
			return;
		paint.setTextSize(canvas.getWidth() / 24f);
		// With RIGHT alignment the text ends at 90% of the width.
		canvas.drawText(text, canvas.getWidth() * 0.9f, canvas.getHeight() / 12f, paint);
	}

	public void onTouch(MotionEvent event) {
		if (active && event.getAction() == MotionEvent.ACTION_DOWN)
			shown = !shown;
	}

	public void finalize() {
		text = null;
	}
}

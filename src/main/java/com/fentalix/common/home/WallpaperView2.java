/*
 * A view that paints itself: a black fill, a background bitmap stretched to its size, then frame,
 * clock, hint, info and date widgets in that order. While the screen is on, each draw schedules
 * the next through a Handler and InvalidateRunnable, giving a redraw loop paced by
 * AppConfig.redrawDelay. Touch events are forwarded to the widgets, and a screen-on receiver is
 * registered while the view is attached. reload refreshes the widgets and picks the background,
 * either the user's cropped image or a default.
 */
package com.fentalix.common.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.fentalix.common.keyguard.CropConfig;
import com.fentalix.common.keyguard.KeyguardCropUtils;
import com.fentalix.common.keyguard.ScreenStatusHelper;
import com.fentalix.common.widget.ClockWidget;
import com.fentalix.common.widget.DateWidget;
import com.fentalix.common.widget.FrameWidget;
import com.fentalix.common.widget.GestureWidget;
import com.fentalix.common.widget.HintWidget;
import com.fentalix.common.widget.InfoWidget;
import com.fentalix.core.config.AppConfig;
import com.fentalix.core.wallpaper.store.AppPaths;
import com.fentalix.screensaver.control.ScreensaverManager;
import com.fentalix.screensaver.support.util.WallpaperLoader;

public final class WallpaperView2 extends LinearLayout {
	private Paint paint;
	private FrameWidget frameWidget;
	private ClockWidget clockWidget;
	private DateWidget dateWidget;
	private GestureWidget gestureWidget;
	private HintWidget hintWidget;
	private InfoWidget infoWidget;
	private Bitmap background;
	/**
	 * The Handler binds to the looper of the thread that creates the view, and both the redraw
	 * loop and the screen receiver run there.
	 */
	private final Handler handler = new Handler();
	private final Runnable refreshTask = new InvalidateRunnable(this);
	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	public WallpaperView2(Context context) {
		super(context);
		// ViewGroups such as LinearLayout skip onDraw by default; clearing this flag is what makes
		// onDraw run.
		setWillNotDraw(false);
		initLayers(context);
	}

	private InfoWidget getInfoWidget() {
		return infoWidget;
	}

	private void initLayers(Context context) {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2.0F);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL);
		frameWidget = new FrameWidget(context);
		clockWidget = new ClockWidget(context);
		dateWidget = new DateWidget(context);
		gestureWidget = new GestureWidget(context);
		clockWidget.start();
		hintWidget = new HintWidget(context);
		infoWidget = new InfoWidget(context);
		// The info widget starts inactive.
		infoWidget.setActive(false);
	}

	private void loadBackground(Context context) {
		// The user's cropped image is used only when user_screen_bg is true and storage is
		// available; otherwise the default background path is decoded.
		if (ScreensaverManager.getSettings(context).getBoolean("user_screen_bg", false) && CropConfig.storageAvailable)
			background = WallpaperLoader.decodeFile(KeyguardCropUtils.getCropOutputFile().getPath());
		else {
			String path = AppPaths.defaultBackground;
			background = WallpaperLoader.decode(context, path);
		}
	}

	/**
	 * Call this only when the view is finished with, since it finalizes every widget; System.gc
	 * only requests a collection.
	 */
	public final void release() {
		clockWidget.finalize();
		hintWidget.finalize();
		infoWidget.finalize();
		frameWidget.finalize();
		gestureWidget.finalize();
		dateWidget.finalize();
		System.gc();
	}

	public final void reload(Context context) {
		infoWidget.reload(context);
		hintWidget.reload(context);
		clockWidget.reload(context);
		frameWidget.reload(context);
		// The constructor does not set background, so this or loadBackground must run before the
		// first onDraw, which reads the bitmap's size.
		if (ScreensaverManager.getSettings(context).getBoolean("user_screen_bg", false) && CropConfig.storageAvailable) {
			background = WallpaperLoader.decodeFile(KeyguardCropUtils.getCropOutputFile().getPath());
		} else {
			background = WallpaperLoader.decode(context, AppPaths.defaultBackground);
		}
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_ON");
		// Passing the handler makes onReceive run on the handler's thread rather than on the main
		// thread by default.
		getContext().registerReceiver(this.screenReceiver, filter, null, this.handler);
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(this.screenReceiver);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvas != null) {

			canvas.drawColor(Color.BLACK);
			// The whole bitmap is scaled to the view without keeping its aspect ratio; a 480x800
			// image on a 720x1280 view is stretched by 1.5 and 1.6.
			canvas.drawBitmap(background, new Rect(0, 0,
					background.getWidth(), background.getHeight()), new Rect(0, 0,
					getWidth(), getHeight()), paint);

			// Later draws paint over earlier ones, so the frame sits lowest and the date is on
			// top.
			frameWidget.draw(canvas);
			clockWidget.draw(canvas, paint);
			hintWidget.draw(canvas, paint);
			infoWidget.draw(canvas);
			dateWidget.draw(canvas, paint);
		}
		if (ScreenStatusHelper.getInstance(getContext()).isScreenOn()) {
			// Removing before posting keeps at most one refresh pending, however often onDraw
			// runs; with the screen off, the loop stops until something invalidates the view
			// again.
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, AppConfig.redrawDelay);
		} else {
			handler.removeCallbacks(refreshTask);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		infoWidget.onTouch(event);
		hintWidget.onTouch(event);
		frameWidget.onTouch(event);
		dateWidget.onTouch(event);
		gestureWidget.onTouch(event);
		// Returning true consumes every event, so this view keeps receiving the move and up events
		// that follow a down.
		return true;
	}
}

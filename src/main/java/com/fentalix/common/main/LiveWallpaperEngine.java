/*
 * Live wallpaper engine that paints six widget layers onto the wallpaper surface and repaints
 * every AppConfig.FRAME_DELAY through a Handler loop while visible. The constructor builds the
 * widgets and registers a background-change receiver, and onDestroy unregisters it and finalizes
 * the widgets. The visible flag is shared state: drawFrame reads it to decide whether to post the
 * next frame, and BgChangeReceiver reads it to gate reloads. Gaining visibility reloads widget
 * configs and draws at once, while losing visibility or the surface cancels the pending frame.
 */
package com.fentalix.common.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fentalix.core.config.AppConfig;
import com.fentalix.common.widget.BackgroundWidget;
import com.fentalix.common.widget.ClockWidget;
import com.fentalix.common.widget.DateWidget;
import com.fentalix.common.widget.FrameWidget;
import com.fentalix.common.widget.GestureWidget;
import com.fentalix.common.widget.HintWidget;
import com.fentalix.common.widget.InfoWidget;

final class LiveWallpaperEngine extends WallpaperService.Engine {
	BackgroundWidget backgroundLayer;
	ClockWidget clockLayer;
	FrameWidget frameLayer;
	InfoWidget infoLayer;
	private LiveWallpaper wallpaper;
	private BroadcastReceiver bgChangeReceiver;
	Handler handler;
	Paint textPaint;
	final Runnable frameRunnable;
	/**
	 * Set by onVisibilityChanged and cleared by onSurfaceDestroyed; false from initEngine until
	 * the first visibility callback.
	 */
	boolean visible;
	/**
	 * Counts drawn frames and is reset to 0 on reaching 1080000, so it stays within 0..1079999.
	 */
	int frameCount;
	private GestureWidget touchHandler;
	HintWidget hintLayer;
	DateWidget dateLayer;

	public LiveWallpaperEngine(LiveWallpaper wallpaper,Context c) {
		// Engine is an inner class of WallpaperService
		wallpaper.super();
		frameCount = 0;
		bgChangeReceiver = new BgChangeReceiver(this);
		// The no-argument Handler binds to the constructing thread's Looper, so queued frames run
		// on that thread.
		handler = new Handler();
		frameRunnable = new FrameRunnable(this);
		this.wallpaper = wallpaper;
		Log.i("onxxxx","PaperEngine2");
		// Must follow the wallpaper assignment above, since initEngine registers the receiver
		// through this.wallpaper.
		initEngine(c);
	}

	void drawFrame() {
		// frame counter wraps around
		frameCount++;
		// Example: a count of 1079999 is incremented to 1080000 and reset to 0 here.
		if (frameCount == 1080000)
			frameCount = 0;
		final SurfaceHolder surfaceHolder = getSurfaceHolder();
		Canvas canvas = surfaceHolder.lockCanvas();
		if (canvas != null) {
			try {
				// Call order is paint order: background at the bottom, dateLayer on top.
				backgroundLayer.draw(canvas);
				infoLayer.draw(canvas);
				clockLayer.draw(canvas, textPaint);
				hintLayer.draw(canvas, textPaint);
				frameLayer.draw(canvas);
				dateLayer.draw(canvas, textPaint);
			} catch (Throwable error) {
				// The canvas is posted before rethrowing so the surface is not left locked; the
				// throw skips the unlock below, so it is never posted twice.
				if (canvas != null)
					surfaceHolder.unlockCanvasAndPost(canvas);
				throw error;
			}
		}
		if (canvas != null)
			surfaceHolder.unlockCanvasAndPost(canvas);
		// schedule the next frame only while visible
		this.handler.removeCallbacks(this.frameRunnable);
		if (this.visible) {
			this.handler.postDelayed(this.frameRunnable, AppConfig.FRAME_DELAY);
		}
	}

	private void initEngine(Context context){
		Log.i("onxxxx","init3");
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(20.0F);
		visible = false;
		backgroundLayer = new BackgroundWidget(context);
		clockLayer = new ClockWidget(context);
		clockLayer.start();
		frameLayer = new FrameWidget(context);		
		infoLayer = new InfoWidget(context);
		infoLayer.setActive(true);
		touchHandler = new GestureWidget(context);
		hintLayer = new HintWidget(context);		
		dateLayer = new DateWidget(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_define_bg_change");
		// Paired with unregisterReceiver in onDestroy.
		wallpaper.registerReceiver(this.bgChangeReceiver,
				filter);
	}
	
	/**
	 * Calls finalize on every widget explicitly; only onDestroy calls this, after the frame loop
	 * and the receiver are stopped.
	 */
	private void releaseResources(){
		backgroundLayer.finalize();
		clockLayer.finalize();
		hintLayer.finalize();
		infoLayer.finalize();
		frameLayer.finalize();
		touchHandler.finalize();
		dateLayer.finalize();		
	}
	
	/**
	 * Runs on every visibility gain; touchHandler and dateLayer are not refreshed here.
	 */
	private void updateConfigs(Context context){
		Log.i("onxxxx","updateConfigs");
		backgroundLayer.reload(context);
		hintLayer.reload(context);
		infoLayer.reload(context);
		clockLayer.reload(context);
		frameLayer.reload(context);		
	}
	
	public final void onCreate(SurfaceHolder holder) {

        Log.i("onxxxx","onCreate4");
		Log.i("", "PaperEngine-onCreate()");
		// Enabled before super.onCreate so onTouchEvent receives events from the start.
		setTouchEventsEnabled(true);
		super.onCreate(holder);
	}

	public final void onDestroy() {
		super.onDestroy();
        Log.i("onxxxx","onDestroy8");
		Log.i("onxxxx", "PaperEngine-onDestroy()");
		// Cancelling the frame and unregistering the receiver first keeps a queued frame or
		// broadcast from reaching widgets after they are finalized.
		this.handler.removeCallbacks(this.frameRunnable);
		this.wallpaper.unregisterReceiver(this.bgChangeReceiver);
		releaseResources();
	}

	public final void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		// Only the horizontal offset, which the system supplies in the range 0..1, is passed on;
		// the other offsets are ignored.
		this.backgroundLayer.setOffset(xOffset);
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep,
				yOffsetStep, xPixelOffset, yPixelOffset);
	}

	public final void onSurfaceChanged(SurfaceHolder holder,
			int format, int width, int height) {
        Log.i("onxxxx","onSurfaceChanged6");
		Log.i("", "PaperEngine-onSurfaceChanged()");
		// Draws once right after a size change; drawFrame posts the next frame only if the engine
		// is visible.
		this.frameRunnable.run();
		super.onSurfaceChanged(holder, format, width,
				height);
	}

	public final void onSurfaceCreated(SurfaceHolder holder) {
        Log.i("onxxxx","onSurfaceCreated5");
		Log.i("Surfacelivewallpaper","onSurfaceCreated i+1");
		super.onSurfaceCreated(holder);
	}

	public final void onSurfaceDestroyed(SurfaceHolder holder) {
		Log.i("onxxxx","onSurfaceDestroyed7");
		// Clearing visible stops drawFrame from posting another frame after the surface is gone.
		this.visible = false;
		this.handler.removeCallbacks(this.frameRunnable);
		super.onSurfaceDestroyed(holder);
	}

	public final void onTouchEvent(MotionEvent event) {
		// Every event goes to all five handlers in this fixed order, whatever an earlier handler
		// does.
		this.infoLayer.onTouch(event);
		this.hintLayer.onTouch(event);
		this.frameLayer.onTouch(event);
		this.dateLayer.onTouch(event);
		this.touchHandler.onTouch(event);
		super.onTouchEvent(event);
	}

	public final void onVisibilityChanged(boolean isVisible) {
		Log.i("onxxxx","onVisibilityChanged");
		this.visible = isVisible;
		Log.i("visible","visible" + isVisible);
		if (this.visible){
            Context context = this.wallpaper.getApplicationContext();
			updateConfigs(context);
			// Runs the first frame at once; because visible is now true, drawFrame also starts the
			// delayed loop.
			this.frameRunnable.run();
		}
		else	
			this.handler.removeCallbacks(this.frameRunnable);
		super.onVisibilityChanged(isVisible);
	}
}

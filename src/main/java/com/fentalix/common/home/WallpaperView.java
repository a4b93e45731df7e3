/*
 * Draws a background bitmap stretched to the view, then the frame, clock, hint, info and date
 * widgets over it, and passes each touch to the widgets. refresh reloads widget data and chooses
 * the bitmap. It must run before the first draw, since onDraw reads wallpaperBitmap without a null
 * check. While the screen is on, each draw schedules refreshRunnable again after
 * AppConfig.redrawDelay. A SCREEN_ON receiver is registered only while the view is attached.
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

import com.fentalix.core.config.AppConfig;
import com.fentalix.core.wallpaper.store.AppPaths;
import com.fentalix.common.widget.ClockWidget;
import com.fentalix.common.widget.DateWidget;
import com.fentalix.common.widget.FrameWidget;
import com.fentalix.common.widget.GestureWidget;
import com.fentalix.common.widget.HintWidget;
import com.fentalix.common.widget.InfoWidget;
import com.fentalix.common.keyguard.CropConfig;
import com.fentalix.common.keyguard.KeyguardCropUtils;
import com.fentalix.common.keyguard.ScreenStatusHelper;
import com.fentalix.screensaver.control.ScreensaverManager;
import com.fentalix.screensaver.support.util.WallpaperLoader;

public final class WallpaperView extends LinearLayout {
	private Bitmap wallpaperBitmap;
	/**
	 * One white, anti-aliased paint, shared by the bitmap draw and by the clock, hint and date
	 * widgets.
	 */
	private Paint paint = null;
	private InfoWidget infoWidget;
	private FrameWidget frameWidget;
	private ClockWidget clockWidget;
	private HintWidget hintWidget;
	private DateWidget dateWidget;
	private GestureWidget gestureWidget;
	/**
	 * Created on the thread that builds the view, so the redraw runnable and the screen receiver's
	 * callbacks run on that thread.
	 */
	private Handler handler = new Handler();
	private Runnable refreshRunnable = new InvalidateRunnable(this);
	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);
	
	private void initWidgets(Context context){
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL);
		this.frameWidget = new FrameWidget(context);
		this.clockWidget = new ClockWidget(context);
		this.dateWidget = new DateWidget(context);
		this.gestureWidget = new GestureWidget(context);
		// The clock is the only widget started here.
		this.clockWidget.start();
		this.hintWidget = new HintWidget(context);
		this.infoWidget = new InfoWidget(context); 
		this.infoWidget.setActive(true);
	}
	
	public WallpaperView(Context context) {
		super(context);
		// LinearLayout skips onDraw by default, so without this nothing here would be painted.
		this.setWillNotDraw(false);
		this.initWidgets(context);
	}
	
	// Uses the user's cropped background if enabled, otherwise the default one
	private void loadWallpaper(Context context){
		// When storage is unavailable, getCropOutputFile returns null. This condition keeps
		// getPath from being called on it, and the default background is used instead.
		if(ScreensaverManager.getSettings(context).getBoolean("user_screen_bg", false) && 
				CropConfig.storageAvailable){
			this.wallpaperBitmap = WallpaperLoader.decodeFile(KeyguardCropUtils
					.getCropOutputFile()
					.getPath());
		}else{
			this.wallpaperBitmap = WallpaperLoader.decode(context, AppPaths.defaultBackground);
		}
	}
	
	private InfoWidget getInfoWidget(){
		return this.infoWidget;
	}
	
	public final void release(){
		this.clockWidget.finalize();
		this.hintWidget.finalize();
		this.infoWidget.finalize();
		this.frameWidget.finalize();
		this.gestureWidget.finalize();
		this.dateWidget.finalize();
		System.gc();
	}
	
	public final void refresh(Context context){
		this.infoWidget.reload(context);
		this.hintWidget.reload(context);
		this.clockWidget.reload(context);
		this.frameWidget.reload(context);
		// Loads the bitmap last and does not invalidate, so the new image appears on the next
		// draw.
		this.loadWallpaper(context);
	}
	
	@Override
	protected final void onAttachedToWindow(){
		super.onAttachedToWindow();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("android.intent.action.SCREEN_ON");
		// Paired with the unregister in onDetachedFromWindow, so the receiver lives only while the
		// view is attached.
		getContext().registerReceiver(screenReceiver, intentfilter, null, handler);
	}
	
	@Override
	protected final void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(screenReceiver);
	}
	
	
	@Override
	protected final void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if (canvas != null) {
			canvas.drawColor(Color.BLACK);
			// The source is the whole bitmap and the destination is the whole view, so the aspect
			// ratio is not kept. Example: an 800x600 image fills a 1080x1920 view.
			canvas.drawBitmap(this.wallpaperBitmap, new Rect(0, 0,
					this.wallpaperBitmap.getWidth(),
					this.wallpaperBitmap.getHeight()), new Rect(0, 0,
					getWidth(), getHeight()), this.paint);
			frameWidget.draw(canvas);
			clockWidget.draw(canvas, this.paint);
			hintWidget.draw(canvas, this.paint);
			infoWidget.draw(canvas);
			dateWidget.draw(canvas, this.paint);
		}
		// Keep redrawing periodically only while the screen is on
		if (ScreenStatusHelper.getInstance(getContext()).isScreenOn()) {
			// Removing first keeps at most one pending redraw, however often onDraw runs.
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable,
					AppConfig.redrawDelay);
		} else {
			// With the screen off, the loop stops here.
			handler.removeCallbacks(refreshRunnable);
		}
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent motionEvent) {
		this.infoWidget.onTouch(motionEvent);
		this.hintWidget.onTouch(motionEvent);
		this.frameWidget.onTouch(motionEvent);
		this.dateWidget.onTouch(motionEvent);
		this.gestureWidget.onTouch(motionEvent);
		// Returning true consumes every event, so the view also gets the move and up events of
		// each gesture. The clock widget receives none of them.
		return true;
	}

}

/*
 * Robolectric tests that drive LiveWallpaperEngine through the same surface callbacks the platform
 * would make. A shadow of the surface holder hands the engine a Recorder, which turns each draw
 * call into a label, so each test compares the labels of one or two frames. setUp posts a battery
 * level, builds the engine and gives it a 480x800 surface. Each test then changes visibility,
 * offsets, touches or broadcasts. It steps the main looper by FRAME_DELAY to run one frame and
 * reads what the Recorder saw.
 */
package com.fentalix.common.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fentalix.core.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The live wallpaper engine and its widget layers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveWallpaperTest.Screen.class)
public class LiveWallpaperTest {
	/** The wallpaper's surface hands out the test's recording canvas. */
	@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
	public static class Screen {
		/**
		 * Static because the shadow instance is created by Robolectric, not the test. It must be
		 * set before the engine first locks the surface, or lockCanvas returns null.
		 */
		static Canvas canvas;

		@Implementation
		protected Canvas lockCanvas() {
			// The same recorder comes back on every lock, so labels from successive frames pile up
			// in one list until nextFrame clears it.
			return canvas;
		}

		@Implementation
		protected void unlockCanvasAndPost(Canvas canvas) {
		}
	}

	/** Records what each layer draws: its kind and text, and the background's bitmap and place. */
	static class Recorder extends Canvas {
		/**
		 * Labels in draw order, one per recorded call, across every frame since the last clear.
		 */
		final List<String> calls = new ArrayList<>();
		final List<Integer> rectColors = new ArrayList<>();
		/**
		 * Only the latest drawBitmap is kept: the object itself, so tests can check identity and
		 * whether it was recycled.
		 */
		Bitmap bitmap;
		RectF bitmapDst;

		Recorder(int width, int height) {
			// A real backing bitmap gives the canvas the width and height the engine sees when it
			// draws.
			super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawColor(int color) {
			calls.add("color");
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
			calls.add("bitmap");
			this.bitmap = bitmap;
			bitmapDst = dst;
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// The weekday test runs before the month test because a date with a weekday also
			// contains 月. For example "09:05" becomes "clock", and "电量 25%" is kept as it is.
			calls.add(text.matches("\\d\\d:\\d\\d") ? "clock" : text.contains("星期") ? "date+weekday"
					: text.contains("月") ? "date" : text);
		}

		@Override
		public void drawRect(float left, float top, float right, float bottom, Paint paint) {
			calls.add("rect");
			// The colour tells frame states apart: yellow while a finger is down, white otherwise.
			rectColors.add(paint.getColor());
		}
	}

	/**
	 * Frames are posted to the main looper, so none run until this shadow advances it.
	 */
	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
	private Recorder screen;
	private LiveWallpaperEngine engine;

	@Before
	public void setUp() {
		// A sticky broadcast stays available after it is sent, so the level exists before the
		// engine is created.
		battery(90, 100);
		// Installed before the engine exists so that even the draw caused by onSurfaceChanged
		// lands in the recorder.
		Screen.canvas = screen = new Recorder(480, 800);
		engine = (LiveWallpaperEngine) Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		// The same order the platform uses: create, surface created, then surface sized.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, 0, 480, 800);
	}

	private static void battery(int level, int scale) {
		// The engine shows level out of scale as a percent: 50 of 200 is drawn as "电量 25%".
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
	}

	private void nextFrame() {
		// Clearing first leaves the lists holding only what ran during the one FRAME_DELAY step.
		screen.calls.clear();
		screen.rectColors.clear();
		looper.idleFor(Duration.ofMillis(AppConfig.FRAME_DELAY));
	}

	@Test
	public void visibleEngineReloadsAndDrawsLayersInOrderEveryFrameUntilHidden() {
		// Hidden, the engine drew the frame for the new surface size (in setUp) and schedules no more.
		nextFrame();
		// Still hidden, so no frame was scheduled during the step.
		assertEquals(List.of(), screen.calls);
		battery(50, 200);
		engine.onVisibilityChanged(true);
		// Becoming visible draws at once and schedules the next frame after FRAME_DELAY, so two
		// frames appear.
		looper.idleFor(Duration.ofMillis(AppConfig.FRAME_DELAY));
		// Layer order: fill colour, background picture, battery, clock, hint, frame rectangle,
		// date with weekday.
		List<String> frame = Arrays.asList("color", "bitmap", "电量 25%", "clock", "左右滑动退出", "rect", "date+weekday");
		List<String> twoFrames = new ArrayList<>(frame);
		twoFrames.addAll(frame);
		assertEquals(twoFrames, screen.calls);
		// Once hidden, neither a frame delay nor a further second produces a draw.
		engine.onVisibilityChanged(false);
		nextFrame();
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals(List.of(), screen.calls);
	}

	@Test
	public void destroyStopsFramesUnregistersReceiverAndReleasesLayers() {
		// Becoming visible draws one frame, which records the background bitmap to check after
		// destroy.
		engine.onVisibilityChanged(true);
		Bitmap background = screen.bitmap;
		engine.onDestroy();
		assertTrue(background.isRecycled());
		// The background-change receiver must be gone from the application's registered receivers.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			assertFalse(wrapper.getBroadcastReceiver() instanceof BgChangeReceiver);
		nextFrame();
		looper.idleFor(Duration.ofSeconds(3));
		assertEquals(List.of(), screen.calls);
		// No frame is pending and the clock's tick is gone.
		assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
		// A frame forced now shows no picture, battery or hint: those layers were emptied.
		engine.drawFrame();
		// Picture, battery and hint are missing. Clock, frame and date still draw because those
		// layers keep their content.
		assertEquals(Arrays.asList("color", "clock", "rect", "date+weekday"), screen.calls);
	}

	@Test
	public void offsetScrollsBackgroundAcrossNarrowerScreen() {
		// The canvas is 240 wide, but the surface size given in setUp stays at 480. The
		// background's width therefore stays 480.
		Screen.canvas = screen = new Recorder(240, 800);
		engine.onVisibilityChanged(true);
		assertEquals(new RectF(0, 0, 480, 800), screen.bitmapDst);
		// A pixel offset of -240 moves the background's destination 240 to the left: from 0..480
		// to -240..240.
		engine.onOffsetsChanged(1f, 0f, 0.5f, 0f, -240, 0);
		nextFrame();
		assertEquals(new RectF(-240, 0, 240, 800), screen.bitmapDst);
	}

	@Test
	public void touchesReachEveryLayerAndHintHidesWhileFingerDown() {
		engine.onVisibilityChanged(true);
		// ACTION_DOWN at (0, 400), delivered to every layer.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
		nextFrame();
		// Battery and weekday toggled off by the tap, hint hidden, frame yellow.
		assertEquals(Arrays.asList("color", "bitmap", "clock", "rect", "date"), screen.calls);
		assertEquals(List.of(0xFFFFD700), screen.rectColors);
		// A swipe across the screen: the gesture layer was made with the service, so finishes nothing.
		engine.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 480, 400, 0));
		nextFrame();
		// Lifting the finger brings the hint back. Battery and weekday stay off because only the
		// down event toggled them.
		assertEquals(Arrays.asList("color", "bitmap", "clock", "左右滑动退出", "rect", "date"), screen.calls);
		// The frame returns to opaque white once no finger is down.
		assertEquals(List.of(0xFFFFFFFF), screen.rectColors);
	}

	@Test
	public void bgChangeBroadcastReloadsBackgroundOnlyWhileVisible() {
		Bitmap hidden = screen.bitmap;
		// Sent while hidden. idle delivers it to the registered receiver.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_define_bg_change"));
		looper.idle();
		// Forces a frame. The same bitmap object shows that the hidden engine did not reload.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 480, 800);
		assertSame(hidden, screen.bitmap);
		engine.onVisibilityChanged(true);
		Bitmap shown = screen.bitmap;
		// Becoming visible reloads the background even though the earlier broadcast did nothing.
		assertNotSame("reloaded on becoming visible", hidden, shown);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_define_bg_change"));
		looper.idle();
		nextFrame();
		// While visible, the broadcast loads a new bitmap, which the next frame draws.
		assertNotSame(shown, screen.bitmap);
	}
}

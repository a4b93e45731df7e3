/*
 * Starts the app inside Robolectric and saves two pictures instead of testing anything. It first
 * builds LaunchActivity as the launcher would and waits for its content. It lays out and draws the
 * window at 480x800, saving launch.png. It then creates the LiveWallpaper engine the way the
 * platform would and makes it visible, and saves the frame it drew into the Screen shadow's bitmap
 * as wallpaper.png. Native graphics mode makes these draws produce real pixels.
 */
package com.fentalix.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;

import com.fentalix.common.main.LaunchActivity;
import com.fentalix.common.main.LiveWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: mvn test -Dtest=StartApp runs the app with Robolectric as its host and
 * writes target/launch.png (the main screen) and target/wallpaper.png (a live wallpaper frame).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = StartApp.Screen.class)
public class StartApp {
	/** The wallpaper's surface: lockCanvas draws on a bitmap that stands for the screen. */
	@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
	public static class Screen {
		/**
		 * One bitmap stands for the screen for the whole run, so it always holds the latest frame
		 * drawn.
		 */
		static final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

		@Implementation
		protected Canvas lockCanvas() {
			// A new canvas on the same bitmap for each lock, so frames draw over one another.
			return new Canvas(screen);
		}

		@Implementation
		protected void unlockCanvasAndPost(Canvas canvas) {
		}
	}

	private static void save(Bitmap bitmap, String name) throws Exception {
		// The path is relative to the working directory, which under mvn is the module folder that
		// holds target.
		try (FileOutputStream out = new FileOutputStream("target/" + name)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
		View content = activity.findViewById(android.R.id.content);
		// Content may fill in after setup. The loop stops once it has a child, or after 100 rounds
		// of 20 ms, about two seconds.
		for (int i = 0; i < 100 && ((android.view.ViewGroup) content).getChildCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		// Measured and laid out at exactly 480x800, the size in the qualifiers, since mdpi makes
		// dp equal pixels.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		save(bitmap, "launch.png");

		WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		// The platform's order: create, surface created, surface sized, then visible.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, 0, 480, 800);
		engine.onVisibilityChanged(true);
		// Saved without advancing the looper, so the bitmap holds the frame drawn on becoming
		// visible.
		save(Screen.screen, "wallpaper.png");
	}
}

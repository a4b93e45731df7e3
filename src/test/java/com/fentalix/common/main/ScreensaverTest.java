/*
 * Tests how ScreenSaverApplication reacts to screen broadcasts by starting ScreenSaverActivity,
 * and what that activity builds. It builds a WallpaperView with a TimeWidget beside it, whose
 * redraws follow the PowerManager interactive state, and which a wide enough swipe finishes. The
 * screenOff helper sends the broadcast and idles the main looper so the receiver runs, then
 * returns the started activity intent. It returns null when nothing started. The shared
 * "screen_switcher" preference and the application's showing flag decide whether a start happens.
 * The last test pins the default time zone so TimeWidget's text can be checked for each weekday.
 */
package com.fentalix.common.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.common.home.TimeWidget;
import com.fentalix.common.home.WallpaperView;
import com.fentalix.core.config.AppConfig;
import com.fentalix.screensaver.control.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screensaver shown when the screen goes off. */
@RunWith(RobolectricTestRunner.class)
public class ScreensaverTest {
	/**
	 * The Robolectric application is the app's own class here, so its static showing check can be
	 * used.
	 */
	private final ScreenSaverApplication app = (ScreenSaverApplication) RuntimeEnvironment.getApplication();
	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

	private Intent screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		looper.idle();
		// Takes the intent off the shadow's queue, so a later call sees only newer starts.
		return shadowOf(app).getNextStartedActivity();
	}

	private static WallpaperView wallpaperView(ScreenSaverActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The content's first child is a ViewGroup holding the WallpaperView first and the
		// TimeWidget second.
		return (WallpaperView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private static void draw(WallpaperView view) {
		// A throwaway bitmap canvas of the view's size. Calling draw is what makes the view queue
		// its next redraw.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void screenOffStartsScreensaverWhenSwitchedOn() {
		PreferenceHelper.getInstance(app).putBoolean("screen_switcher", true);
		Intent started = screenOff();
		assertEquals(ScreenSaverActivity.class.getName(), started.getComponent().getClassName());
		// The start comes from a receiver, outside any activity, so the intent needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(started.hasExtra("screen.saver.tag"));
	}

	@Test
	public void screenOffStartsNothingWhenSwitchedOffOrAlreadyShowing() {
		// The switch preference is not set yet, so screen-off starts nothing.
		assertNull("switch off", screenOff());
		PreferenceHelper.getInstance(app).putBoolean("screen_switcher", true);
		// Screen-on never starts the screensaver, even with the switch on.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		looper.idle();
		assertNull("screen on", shadowOf(app).getNextStartedActivity());
		// A running activity marks itself showing, so the next screen-off is ignored.
		Robolectric.buildActivity(ScreenSaverActivity.class).setup();
		assertNull("already showing", screenOff());
	}

	@Test
	public void screensaverShowsWallpaperAndTimeAndMarksItselfShowing() {
		WallpaperView view = wallpaperView(Robolectric.buildActivity(ScreenSaverActivity.class).setup().get());
		assertTrue(ScreenSaverApplication.isScreenSaverShowing(app));
		assertTrue(((ViewGroup) view.getParent()).getChildAt(1) instanceof TimeWidget);
		Rect[] drawn = new Rect[2];
		// The first draw finds the background loaded by refresh and stretches all of it over the view.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				drawn[0] = src;
				drawn[1] = dst;
			}
		});
		assertEquals(new Rect(0, 0, 480, 800), drawn[0]);
		assertEquals(new Rect(0, 0, view.getWidth(), view.getHeight()), drawn[1]);
	}

	@Test
	public void destroyClearsShowingAndReleasesWidgets() {
		Robolectric.buildActivity(ScreenSaverActivity.class).setup().destroy();
		assertFalse(ScreenSaverApplication.isScreenSaverShowing(app));
		// The clock's once-a-second tick is the only repeating task; released, nothing is left.
		looper.idleFor(Duration.ofSeconds(3));
		// Duration.ZERO from getNextScheduledTaskTime means the queue is empty.
		assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
	}

	@Test
	public void drawQueuesRedrawAfterDelayWhileScreenOn() {
		WallpaperView view = wallpaperView(Robolectric.buildActivity(ScreenSaverActivity.class).setup().get());
		draw(view);
		// One millisecond short of redrawDelay nothing has invalidated the view. At exactly
		// redrawDelay it has.
		looper.idleFor(Duration.ofMillis(AppConfig.redrawDelay - 1));
		assertFalse(view.isDirty());
		looper.idleFor(Duration.ofMillis(1));
		assertTrue(view.isDirty());
	}

	@Test
	public void redrawStopsWithScreenOffAndRestartsOnScreenOn() {
		WallpaperView view = wallpaperView(Robolectric.buildActivity(ScreenSaverActivity.class).setup().get());
		// Set before drawing, so this draw queues no redraw, even over three delays.
		shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
		draw(view);
		looper.idleFor(Duration.ofMillis(3 * AppConfig.redrawDelay));
		assertFalse(view.isDirty());
		shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
		// Screen-on with the device interactive invalidates the view at once.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		looper.idle();
		assertTrue(view.isDirty());
	}

	@Test
	public void swipeAcrossAThirdOfTheScreenFinishesScreensaver() {
		ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		WallpaperView view = wallpaperView(activity);
		// The swipe threshold is a third of the display width. For a 480 wide display that is 160,
		// so a 155 move stays and a 165 move finishes.
		float third = app.getResources().getDisplayMetrics().widthPixels / 3f;
		swipe(view, 10, 10 + third - 5);
		assertFalse("short swipe", activity.isFinishing());
		// A right-to-left swipe also counts, so only the distance matters, not the direction.
		swipe(view, 10 + third + 5, 10);
		assertTrue(activity.isFinishing());
	}

	private static void swipe(WallpaperView view, float fromX, float toX) {
		// Down and up 100 ms apart at the same height make up one horizontal swipe.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void timeWidgetShowsZeroPaddedTimeAndChineseDateForEveryWeekday() {
		// Seven days at 09:05, from the 1st of this month (next month after the 15th), within the
		// +-24 days a time zone's offset can reach.
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long now = day.getTimeInMillis();
		if (day.get(Calendar.DAY_OF_MONTH) > 15)
			day.add(Calendar.MONTH, 1);
		// Sets the 1st at 09:05:00 UTC. Milliseconds keep their value from now, which the
		// minute-only display does not show.
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1, 9, 5, 0);
		TimeZone original = TimeZone.getDefault();
		try {
			for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
				long local = day.getTimeInMillis();
				// A zone whose local time stands still at `local`.
				TimeZone.setDefault(new SimpleTimeZone((int) (local - now), "still") {
					@Override
					public int getOffset(long date) {
						return (int) (local - date);
					}
				});
				// A new widget for each day, because it reads the time when created under the zone
				// just set.
				TimeWidget widget = new TimeWidget(app);
				assertEquals("09:05", text(widget, "tvtime"));
				// The expected date uses the same stilled zone through new Date(), in the Chinese
				// locale, so all seven weekday names are checked.
				assertEquals(new SimpleDateFormat("MM月dd日  EEEE", Locale.CHINA).format(new Date()), text(widget, "tvdate"));
			}
		} finally {
			// Restores the JVM-wide default so other tests are not affected.
			TimeZone.setDefault(original);
		}
	}

	private String text(TimeWidget widget, String id) {
		// Ids are looked up by resource name at run time.
		return ((TextView) widget.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName())))
				.getText().toString();
	}
}

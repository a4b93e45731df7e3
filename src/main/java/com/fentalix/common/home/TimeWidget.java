/*
 * Shows the current time as hours and minutes and the date as month, day and weekday in two text
 * views taken from an inflated layout. The constructor applies the optional asset font and the
 * configured colour, then fills the text once. While attached, a TimeReceiver is registered for
 * minute ticks and screen-on broadcasts and calls updateTime, which rebuilds both strings from a
 * single Calendar read.
 */
package com.fentalix.common.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.common.util.ResourceUtils;
import com.fentalix.core.config.AppConfig;

import java.util.Calendar;

public final class TimeWidget extends RelativeLayout {
	private View contentView;
	private TextView timeText;
	private TextView dateText;
	/**
	 * The receiver is created with the widget, so the same instance is registered on attach and
	 * unregistered on detach.
	 */
	private BroadcastReceiver timeReceiver = new TimeReceiver(this);

	public TimeWidget(Context context) {
		super(context);

		// The layout is inflated without a parent and added as a child at the end of the
		// constructor.
		this.contentView = LayoutInflater.from(context).inflate(
				ResourceUtils.getLayoutId(context, "layout_module_launchtime"), null);

		RelativeLayout timeLayout = (RelativeLayout) this.contentView.findViewById(ResourceUtils.getViewId(context, "time"));
		timeLayout
				.setBackgroundResource(ResourceUtils.getDrawableId(context, "unlock_timedatebackground_back"));
		// Drawable alpha runs from 0 to 255, so 50 leaves the time and date background mostly
		// transparent.
		timeLayout.getBackground().setAlpha(50);

		TextView timeView = (TextView) this.contentView.findViewById(ResourceUtils.getViewId(context, "tvtime"));
		this.timeText = timeView;

		TextView dateView = (TextView) this.contentView.findViewById(ResourceUtils.getViewId(context, "tvdate"));
		this.dateText = dateView;

		// The font is loaded only when AppConfig.customFont is set; the same Typeface object is
		// shared by both views.
		if (AppConfig.customFont) {
			Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/en1.ttf");
			this.timeText.setTypeface(font);
			this.dateText.setTypeface(font);
		}

		TextView timeLabel = this.timeText;
		timeLabel.setTextColor(AppConfig.textColor);

		TextView dateLabel = this.dateText;
		dateLabel.setTextColor(AppConfig.textColor);

		// One initial fill is needed here, since the receiver only reacts to later broadcasts.
		updateTime();

		addView(this.contentView);
	}

	final void updateTime() {
		TextView tv = this.timeText;
		// Single digits are zero-padded, for
		// example 9 and 5 give "09:05".
		// One instant for every field, so a rollover between reads cannot mix two times.
		Calendar now = Calendar.getInstance();
		String hour = Integer.toString(now.get(Calendar.HOUR_OF_DAY));
        if(hour.length()==1){
        	hour = "0" + hour;
        }
		String minute = Integer.toString(now.get(Calendar.MINUTE));
        if(minute.length()==1){
        	minute = "0" + minute;
        }
		tv.setText(hour + ":" + minute);

		TextView dt = this.dateText;
		// MONTH is zero-based, hence +1, so March 7 gives
		// "03月07日".
		String month = Integer.toString(now.get(Calendar.MONTH) + 1);
		if(month.length()==1){
			month = "0" + month;
		}
		String day = Integer.toString(now.get(Calendar.DAY_OF_MONTH));
		if(day.length()==1){
			day = "0" + day;
		}
		String weekday = null;

		// DAY_OF_WEEK always returns one of these seven constants, so the default branch is not
		// reached.
		switch (now.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			weekday = "星期一";
			break;
		case Calendar.TUESDAY:
			weekday = "星期二";
			break;
		case Calendar.WEDNESDAY:
			weekday = "星期三";
			break;
		case Calendar.THURSDAY:
			weekday = "星期四";
			break;
		case Calendar.FRIDAY:
			weekday = "星期五";
			break;
		case Calendar.SATURDAY:
			weekday = "星期六";
			break;
		case Calendar.SUNDAY:
			weekday = "星期日";
			break;
		default:
			break;
		}

		// For a Monday, March 7, this shows the date text followed by two spaces and the Monday
		// label.
		dt.setText(month + "月" + day + "日  " + weekday);
		this.contentView.invalidate();
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// TIME_TICK is delivered once per minute, and only to receivers registered in code.
		IntentFilter filter = new IntentFilter("android.intent.action.TIME_TICK");
		filter.addAction("android.intent.action.SCREEN_ON");
		getContext().registerReceiver(this.timeReceiver, filter);
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistering must match the earlier registration; a detach without a matching attach
		// would make unregisterReceiver throw IllegalArgumentException.
		getContext().unregisterReceiver(this.timeReceiver);
	}
}

/*
 * Update task that, once the base UpdateTask completes, tells the launch activity to finish
 * launching.
 */
package com.fentalix.common.main;

import android.content.Context;

import com.fentalix.update.task.UpdateTask;

final class LaunchUpdateTask extends UpdateTask {
	private LaunchActivity activity;

	LaunchUpdateTask(LaunchActivity activity, Context context,String name,
			String callback,String theader,String tbody) {
		super(context,name,callback,theader,tbody);
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		// The base completion runs first, so finishLaunch sees its effects.
		super.onComplete();
		activity.finishLaunch();
	}
}

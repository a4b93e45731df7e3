// Stand-in for the update service: no update server can be had, so the check never finds a
// newer version to offer.
package com.fentalix.update.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Checks for an update off the main thread, then calls onComplete on the main thread. */
public class UpdateTask {
	public UpdateTask(Context context, String name, String callback, String header, String body) {
	}

	public final void start() {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> main.post(this::onComplete)).start();
	}

	/** Runs when the check is over; there was nothing to offer. */
	public void onComplete() {
	}
}

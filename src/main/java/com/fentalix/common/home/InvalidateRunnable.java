/*
 * Runnable that requests a redraw of the given view through postInvalidate, callable from any
 * thread.
 */
package com.fentalix.common.home;

import android.view.View;

final class InvalidateRunnable implements Runnable {
	InvalidateRunnable(View view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.postInvalidate();
	}

	private View view;
}

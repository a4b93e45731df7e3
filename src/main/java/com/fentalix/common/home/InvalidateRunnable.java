package com.fentalix.common.home;

final class InvalidateRunnable implements Runnable {
	InvalidateRunnable(WallpaperView2 view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// postInvalidate may be called from any thread. The onDraw it triggers queues the next
		// run.
		this.view.postInvalidate();
	}

	private WallpaperView2 view;
}

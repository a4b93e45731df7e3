/*
 * Wraps the engine's drawFrame in a Runnable so the handler can post and cancel frames.
 */
package com.fentalix.common.main;

final class FrameRunnable implements Runnable {
	private LiveWallpaperEngine engine;

	FrameRunnable(LiveWallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void run() {
		engine.drawFrame();
	}
}

/*
 * Click handler that opens PicturesCropScreenSaverActivity through the selecting activity's
 * context field, using an intent with no extras or flags.
 */
package com.fentalix.common.main;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class PicturesCropClickListener implements OnClickListener {
	private WallPaperSelectActivity activity;

	PicturesCropClickListener(WallPaperSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity.context, PicturesCropScreenSaverActivity.class);
		// The activity is started from the stored context, not from the clicked view.
		activity.context.startActivity(intent);
	}
}

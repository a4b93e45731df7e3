package com.fentalix.common.main;

import android.view.View;
import android.view.View.OnClickListener;

final class ToggleCheckClickListener implements OnClickListener {
	private WallPaperSelectActivity activity;

	ToggleCheckClickListener(WallPaperSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// A click anywhere on the view flips the checkbox, then saves the selection.
		activity.checkBox.setChecked(!activity.checkBox.isChecked());
		WallPaperSelectActivity.saveSelection(activity, activity.selectionView);
	}
}

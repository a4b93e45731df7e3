/*
 * Builds a pressable menu row in code from a state-list background, an inner centred container
 * with padding, and a label. The caller supplies the IDs so other code can look up the parts.
 */
package com.fentalix.ui.menu;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One menu row: an inner container (innerId) holding the label (labelId, text textRes). The row
 * shows normalBg, and activeBg while it is pressed.
 */
public final class MenuItemView extends LinearLayout {
	public MenuItemView(Context context, int normalBg, int activeBg, int innerId, int textRes, int labelId) {
		super(context);
		StateListDrawable background = new StateListDrawable();
		// Pressed comes first because the drawable uses the first matching state, and the empty
		// set below matches every state.
		background.addState(new int[] { android.R.attr.state_pressed }, context.getDrawable(activeBg));
		background.addState(new int[0], context.getDrawable(normalBg));
		setBackground(background);
		LinearLayout inner = new LinearLayout(context);
		inner.setId(innerId);
		inner.setGravity(Gravity.CENTER);
		TextView label = new TextView(context);
		label.setId(labelId);
		label.setText(textRes);
		label.setTextSize(18);
		inner.addView(label);
		// 16 dp: at density 2 that is 32 px of padding, and the gap below is 32 / 8 = 4 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		inner.setPadding(padding, padding, padding, padding);
		addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The row fills the container it is added to, with a gap below it.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.bottomMargin = padding / 8;
		setLayoutParams(params);
	}
}

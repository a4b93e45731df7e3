// Stand-in for the ad service: it shows no ad and hands straight back to the caller.
package com.fentalix.ad.wrapper.wanpu;

import android.content.Context;

import com.fentalix.ad.wrapper.AdCallback;

public final class AdManager {
	private AdManager() {
	}

	public static AdManager getInstance(Context context) {
		return new AdManager();
	}

	/** Shows no ad: calls performAction, then clear. */
	public void requestAd(Context context, String params, String packageName, int type, AdCallback callback) {
		callback.performAction();
		callback.clear();
	}
}

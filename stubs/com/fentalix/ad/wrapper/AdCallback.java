// Stand-in for the ad service's callback interface; the ad service itself is not rebuilt here.
package com.fentalix.ad.wrapper;

/** What an ad request calls back: performAction once the ad is done, then clear. */
public interface AdCallback {
	void performAction();

	void clear();
}

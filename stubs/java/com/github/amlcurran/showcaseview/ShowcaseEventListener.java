/*
 * Stand-in for the listener of the app's ShowcaseView fork (5.4.3 has no such class; its
 * OnShowcaseEventListener stays for 5.4.3's own classes): told as a guide starts to hide, has
 * hidden and has shown. Implemented by the screens that build their guides with ShowcaseViewBuilder.setOnShowcaseEventListener.
 */
package com.github.amlcurran.showcaseview;

public interface ShowcaseEventListener {

	/** The guide starts to hide. */
	void onShowcaseViewHide();

	/** The guide has hidden. */
	void onShowcaseViewDidHide();

	/** The guide has shown. */
	void onShowcaseViewShow();
}

/*
 * Stand-in for the listener of the app's shrunk ShowcaseView fork (5.4.3 has no such class; its
 * OnShowcaseEventListener stays for 5.4.3's own classes): told as a guide starts to hide, has
 * hidden and has shown. Implemented by the screens that build their guides with p.a(h).
 */
package com.github.amlcurran.showcaseview;

public interface h {

	/** The guide starts to hide. */
	void c();

	/** The guide has hidden. */
	void d();

	/** The guide has shown. */
	void e();
}

package com.lorvilix.view;

/**
 * The same tab switch as TabCheckListener, for the menu built from XML.
 */
final class ModeCheckListener extends TabCheckListener {

	ModeCheckListener(MenuView menuView) {
		super(menuView);
	}
}

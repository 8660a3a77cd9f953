package com.lorvilix.view;

/**
 * The keyboard state listener slot of {@link KeyboardRelativeLayout}: -1 first layout, -3 shown,
 * -2 hidden.
 */
public interface KeyboardCallback {

	void onKeyboardStateChanged(int state);
}

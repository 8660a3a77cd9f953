package com.lorvilix.view;

/**
 * Told the soft keyboard state by {@link KeyboardLinearLayout}: -1 first layout, -3 shown,
 * -2 hidden.
 */
public interface KeyboardListener {

	void onKeyboardStateChanged(int state);
}

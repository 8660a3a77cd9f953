package com.lorvilix.view.wheelview;

/**
 * Told the new current item index whenever a {@link WheelView}'s current item changes.
 */
public interface OnWheelChangedListener {

	void onChanged(int newValue);
}

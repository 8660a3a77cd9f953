package com.lorvilix.view.wheelview;

/**
 * The items a {@link WheelView} shows.
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	/** The length of the longest item, used to size the wheel. */
	int getMaximumLength();
}

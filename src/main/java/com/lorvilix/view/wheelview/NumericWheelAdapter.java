/*
 * Maps wheel indexes 0..max-min to the integers min+index. Each is shown in decimal or through a
 * String.format pattern, and the adapter reports the widest text so the wheel can size itself.
 */
package com.lorvilix.view.wheelview;

/**
 * The whole numbers min..max, each formatted with an optional String.format pattern.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// For example, min 1 and max 12 give 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes give null, and WheelView skips drawing those rows.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getMaximumLength() {
		// For -5..3 the plain lengths are 1 and 2, so 2 comes from "-5". With "%02d" and max 9,
		// the formatted "09" is also counted.
		int length = Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
		return format != null ? Math.max(length, String.format(format, maxValue).length()) : length;
	}
}

package com.lorvilix.screenshot;

/**
 * Values shared by the screenshot annotation screen.
 */
final class Constants {
	/** The half-dark mask laid over the screen outside the selection. */
	static final int MASK_COLOR = 0x80000000;

	private Constants() {
	}
}

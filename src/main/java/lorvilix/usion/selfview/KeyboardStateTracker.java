package lorvilix.usion.selfview;

/**
 * The soft-keyboard detection that KeyboardRelativeLayout and KeyboardScrollView share: it follows
 * the view's bottom edge from layout to layout. The first layout gives the base; a lower bottom
 * means the keyboard shows, the base bottom again means it hides.
 */
final class KeyboardStateTracker {

	private boolean initialized;
	private boolean keyboardShown;
	private int baseHeight;

	/**
	 * The state this bottom edge brings: KEYBOARD_STATE_INIT after the first layout,
	 * KEYBOARD_STATE_SHOW or KEYBOARD_STATE_HIDE on a change, otherwise 0.
	 */
	int onLayout(int bottom) {
		if (!initialized) {
			initialized = true;
			baseHeight = bottom;
			return KeyboardRelativeLayout.KEYBOARD_STATE_INIT;
		}
		baseHeight = Math.max(baseHeight, bottom);
		if (bottom < baseHeight && !keyboardShown) {
			keyboardShown = true;
			return KeyboardRelativeLayout.KEYBOARD_STATE_SHOW;
		} else if (bottom == baseHeight && keyboardShown) {
			keyboardShown = false;
			return KeyboardRelativeLayout.KEYBOARD_STATE_HIDE;
		}
		return 0;
	}
}

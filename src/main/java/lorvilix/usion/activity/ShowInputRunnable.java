/*
 * Delayed step posted by SearchFocusListener that asks the activity to show the keyboard for its
 * search field.
 */
package lorvilix.usion.activity;

final class ShowInputRunnable implements Runnable {

	final SearchFocusListener listener;

	ShowInputRunnable(SearchFocusListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.showSoftInput(listener.activity.searchEdit);
	}

}

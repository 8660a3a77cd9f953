/*
 * Callback with a confirm path and a cancel path for a yes/no choice.
 */
package lorvilix.usion.activity.techFAQ;

public abstract interface ConfirmListener {
	public abstract void onConfirm();

	public abstract void onCancel();
}

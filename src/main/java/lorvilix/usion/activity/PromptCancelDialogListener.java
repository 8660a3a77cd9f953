/*
 * Cancels a JavaScript prompt's JsPromptResult when its dialog is cancelled without a button
 * press, so the waiting prompt() call returns null.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class PromptCancelDialogListener
		implements
		android.content.DialogInterface.OnCancelListener {
	final JsPromptResult result;
	final HomeChromeClient owner;

	PromptCancelDialogListener(
			HomeChromeClient homechromeclient,
			JsPromptResult jspromptresult) {
		owner = homechromeclient;
		result = jspromptresult;
	}

	public final void onCancel(
			DialogInterface dialoginterface) {
		result.cancel();
	}
}

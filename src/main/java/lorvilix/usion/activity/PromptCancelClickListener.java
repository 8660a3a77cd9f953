/*
 * Cancels a JavaScript prompt's JsPromptResult when the dialog's positive button, which onJsPrompt
 * labels with the cancel string, is pressed; the page's prompt() then returns null.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class PromptCancelClickListener implements
		android.content.DialogInterface.OnClickListener {
	final JsPromptResult result;
	final HomeChromeClient owner;

	PromptCancelClickListener(
			HomeChromeClient homechromeclient,
			JsPromptResult jspromptresult) {
		owner = homechromeclient;
		result = jspromptresult;
	}

	public final void onClick(
			DialogInterface dialoginterface,
			int i) {
		result.cancel();
	}
}

/*
 * Confirms a JavaScript confirm's JsResult, so the page's confirm() call returns true; onJsConfirm
 * attaches it to the dialog's negative button.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmOkClickListener implements
		android.content.DialogInterface.OnClickListener {
	final JsResult result;
	final HomeChromeClient owner;

	ConfirmOkClickListener(
			HomeChromeClient homechromeclient,
			JsResult jsresult) {
		owner = homechromeclient;
		result = jsresult;
	}

	public final void onClick(
			DialogInterface dialoginterface,
			int i) {
		result.confirm();
	}
}

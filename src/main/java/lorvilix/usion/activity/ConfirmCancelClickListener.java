/*
 * Cancels a JavaScript confirm's JsResult, so the page's confirm() call returns false; onJsConfirm
 * attaches it to the dialog's positive button.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmCancelClickListener implements
		android.content.DialogInterface.OnClickListener {
	final JsResult result;
	final HomeChromeClient owner;

	ConfirmCancelClickListener(
			HomeChromeClient homechromeclient,
			JsResult jsresult) {
		owner = homechromeclient;
		result = jsresult;
	}

	public final void onClick(
			DialogInterface dialogInterface,
			int i) {
		result.cancel();
	}
}

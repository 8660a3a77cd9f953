/*
 * Confirms a JavaScript alert's JsResult when the dialog's OK button is pressed;
 * HomeChromeClient.onJsAlert attaches it as the dialog's positive button.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class AlertOkClickListener implements
		android.content.DialogInterface.OnClickListener {
	final JsResult result;
	final HomeChromeClient owner;

	AlertOkClickListener(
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

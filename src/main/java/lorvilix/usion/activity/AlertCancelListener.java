/*
 * Cancels a JavaScript alert's JsResult when its dialog is cancelled without a button press, for
 * example by the back key, so the waiting page script resumes.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class AlertCancelListener implements
		android.content.DialogInterface.OnCancelListener {
	final JsResult result;
	final HomeChromeClient owner;

	AlertCancelListener(
			HomeChromeClient homechromeclient,
			JsResult jsresult) {
		owner = homechromeclient;
		result = jsresult;
	}

	public final void onCancel(
			DialogInterface dialoginterface) {
		result.cancel();
	}
}

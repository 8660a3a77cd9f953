/*
 * Answers a JavaScript prompt with the text the user typed: it keeps the dialog's inflated layout
 * and, on click, reads an EditText from it and confirms the JsPromptResult with that string.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import lorvilix.usion.R;

final class PromptConfirmClickListener implements
		android.content.DialogInterface.OnClickListener {
	/**
	 * Layout inflated by onJsPrompt; it is searched at click time, so the text read is the input
	 * as it stands then.
	 */
	final View view;
	final JsPromptResult result;
	final HomeChromeClient owner;

	PromptConfirmClickListener(
			HomeChromeClient homechromeclient,
			View view1,
			JsPromptResult jspromptresult) {
		owner = homechromeclient;
		view = view1;
		result = jspromptresult;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String edit = ((EditText) view
				.findViewById(R.id.JavaScriptPromptInput))
				.getText().toString();
		result.confirm(edit);
	}
}

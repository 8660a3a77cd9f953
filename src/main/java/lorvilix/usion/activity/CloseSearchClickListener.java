/*
 * Closes the chat search screen: hides the soft keyboard for the page input's window, returns
 * RESULT_OK to the caller and finishes.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CloseSearchClickListener implements android.view.View.OnClickListener
{
	final ChatSearchContentActivity activity;
	CloseSearchClickListener(ChatSearchContentActivity chatSearchContentActivity)
	{
		activity = chatSearchContentActivity;
	}
	
	public final void onClick(View view)
	{
		((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.pageInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// The result is set before finish so the caller receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}

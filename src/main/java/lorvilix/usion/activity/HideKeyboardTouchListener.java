/*
 * Hides the soft keyboard on the advanced contact search screen when a touch begins, without
 * consuming the touch.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener
{
	final ContactAdvancedSearchActivity a;
	HideKeyboardTouchListener(ContactAdvancedSearchActivity ContactAdvancedSearchActivity)
	{
		a = ContactAdvancedSearchActivity;
	};
	
	public final boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
			// Action 0 is ACTION_DOWN, so the keyboard is hidden once per gesture rather than on
			// every move.
			case 0:
			{
				View focus = a.getCurrentFocus();
				// With no focused view there is no window token, so nothing is hidden.
				if (focus != null)
					((InputMethodManager)a.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			}
		}
		// Returning false lets the touched view still handle the event.
		return false;
	}
}

package lorvilix.usion.activity;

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
	
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			// Action 0 is ACTION_DOWN, so the keyboard hides when a touch begins.
			case 0:
			{
				View focus = a.getCurrentFocus();
				if (focus != null)
					((InputMethodManager)a.getSystemService("input_method")).hideSoftInputFromWindow(focus.getWindowToken(), 2);
				break;
			}
		}
		// Returning false leaves the event to normal view handling.
		return false;
	}
}

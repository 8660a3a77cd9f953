package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchClickListener implements android.view.View.OnTouchListener
{
	final ChatSearchContentActivity activity;
	TouchClickListener(ChatSearchContentActivity chatSearchContentActivity)
	{
		activity = chatSearchContentActivity;
	}
	
	public final boolean onTouch(View v, MotionEvent event)
	{
		// Each touch event, down and up alike, fires a click and is consumed.
		v.performClick();
		return true;
	}
}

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
	
	public final boolean onTouch(View view, MotionEvent event)
	{
		// Only the release fires a click; every touch event is consumed.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			view.performClick();
		}
		return true;
	}
}

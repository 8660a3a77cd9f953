/*
 * Click listener that leaves the activity's selection mode, whatever view was clicked.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener{
	final MultiUserChatActivity activity;
	RefreshClickListener(MultiUserChatActivity activity2) {
		activity =activity2;
	}
	public final void onClick(View view)
	{
		activity.exitSelectMode();
	}
}

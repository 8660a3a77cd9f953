/*
 * Opens NewGroupActivity, with no extras, when the new-group control is clicked.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

final class NewGroupClickListener implements android.view.View.OnClickListener
{
	final ContactEditGroupActivity activity;
	NewGroupClickListener(ContactEditGroupActivity contactEditGroupActivity)
	{
		activity = contactEditGroupActivity;
	}
	
	public final void onClick(View view)
	{
		Intent intent = new Intent(activity, NewGroupActivity.class);
		activity.startActivity(intent);
	}
}

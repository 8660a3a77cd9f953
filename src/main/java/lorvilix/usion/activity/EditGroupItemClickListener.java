/*
 * Opens EditGroupSaveActivity for the tapped row and passes its name as the "groupName" extra.
 * position indexes activity.groupNames directly, so the row matches only if the list shows that
 * list in the same order.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class EditGroupItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final ContactEditGroupActivity activity;
	EditGroupItemClickListener(ContactEditGroupActivity contactEditGroupActivity)
	{
		activity = contactEditGroupActivity;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(activity, EditGroupSaveActivity.class);
		intent.putExtra("groupName", activity.groupNames.get(position));
		activity.startActivity(intent);
	}
}

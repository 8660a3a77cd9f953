/*
 * Validates the name typed on the group edit screen and starts the background task matching the
 * screen's edit type, passing the text as the only parameter.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.util.ChatUtils;

final class SaveGroupClickListener implements android.view.View.OnClickListener
{
	final ContactEditGroupSaveActivity activity;
	SaveGroupClickListener(ContactEditGroupSaveActivity contactEditGroupSaveActivity)
	{
		activity = contactEditGroupSaveActivity;
	}
	
	public final void onClick(View view)
	{
		String s = activity.nameInput.getText().toString();
		// An empty or all-space name sets an error on the field and starts nothing.
		if ((s.isEmpty()) || (s.trim().equals("")))
		{
			activity.nameInput.setError(ChatUtils.highlightRed(activity.getResources().getString(0x7f0600e6)));
			return;
		}
		// editType: 1 add group, 2 rename group, 3 edit remark, 4 rename room
		if (activity.editType.equals("2"))
		{
			RenameGroupTask renameGroupTask = new RenameGroupTask(activity);
			String params[] = new String[1];
			params[0] = s;
			// The untrimmed text is passed on, so leading or trailing spaces reach the task;
			// RenameRoomTask trims only for its blank check.
			renameGroupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else
		if (activity.editType.equals("1"))
		{
			AddGroupTask addGroupTask = new AddGroupTask(activity);
			String params[] = new String[1];
			params[0] = s;
			addGroupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else
		if (activity.editType.equals("3"))
		{
			EditRemarkTask editRemarkTask = new EditRemarkTask(activity);
			String params[] = new String[1];
			params[0] = s;
			editRemarkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else
		if (activity.editType.equals("4"))
		{
			// An editType other than "1" to "4" starts no task and gives no feedback.
			RenameRoomTask renameRoomTask = new RenameRoomTask(activity);
			String params[] = new String[1];
			params[0] = s;
			renameRoomTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	}
}

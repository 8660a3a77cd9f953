/*
 * Renames the activity's roster group off the UI thread behind a loading dialog, then updates the
 * local database and reports through a toast plus finish or an error alert. The roster work
 * depends on whether the group has members. The database rename runs on each path that does not
 * throw, including when the name is unchanged.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.AlertHelper;
import lorvilix.usion.xmppmanager.XmppService;

import org.jivesoftware.smack.RosterGroup;

final class RenameGroupTask extends AsyncTask
{
	final ContactEditGroupSaveActivity activity;
	LoadingDialog progressDialog;
	RenameGroupTask(ContactEditGroupSaveActivity contactEditGroupSaveActivity)
	{
		super();
		activity = contactEditGroupSaveActivity;
	}
	
	private Boolean renameGroup(String... params)
	{
		boolean success;
		try
		{
			String newGroupName = params[0];
			// An unchanged name skips the roster but still calls renameGroup on the database.
			if (!activity.groupName.equals(newGroupName))
			{
				RosterGroup group = XmppService.roster.getGroup(activity.groupName);
				// A group with members is renamed in place, the new name is also created, and
				// removeEmptyGroup is called for the old name; a group with no entries goes
				// through setEmptyGroup instead.
				if (!group.getEntries().isEmpty())
				{
					group.setName(newGroupName);
					XmppService.roster.createGroup(newGroupName);
					XmppService.roster.removeEmptyGroup(activity.groupName);
				} else
				{
					XmppService.roster.setEmptyGroup(activity.groupName, newGroupName);
				}
			}
			// The database call takes the new name first and the old name second.
			activity.dbHelper.renameGroup(newGroupName, activity.groupName);
			success = true;
		}
		catch (Exception e)
		{
			// Any failure prints its stack trace and becomes false, which leaves the activity
			// open.
			e.printStackTrace();
			success = false;
		}
		return Boolean.valueOf(success);
	}

	protected final Object doInBackground(Object[] params)
	{
		return renameGroup((String[])params);
	}

	protected final void onPostExecute(Object result)
	{
		Boolean success = (Boolean)result;
		progressDialog.dismiss();
		if (success)
		{
			Toast.makeText(activity.context, "\u4FEE\u6539\u5206\u7EC4\u6210\u529F", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else
		{
			AlertHelper.showAlert(activity, "\u9519\u8BEF\u63D0\u793A", "\u4FDD\u5B58\u5931\u8D25");
		}
		super.onPostExecute(result);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new LoadingDialog(activity.context, activity.context.getResources().getString(0x7f060298));
		progressDialog.show();
	}
}

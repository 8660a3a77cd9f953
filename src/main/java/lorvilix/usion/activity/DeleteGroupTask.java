/*
 * Deletes the activity's current group off the UI thread behind a loading dialog. The background
 * step removes the group from the roster; only if that succeeds does it drop the empty-group entry
 * and the database row. The returned flag then decides between a toast plus finish or an error
 * alert that leaves the screen open.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.AlertHelper;
import lorvilix.usion.xmppmanager.XmppService;

final class DeleteGroupTask extends AsyncTask
{
	final ContactEditGroupSaveActivity activity;
	LoadingDialog progressDialog;
	DeleteGroupTask(ContactEditGroupSaveActivity contactEditGroupSaveActivity)
	{
		super();
		activity = contactEditGroupSaveActivity;
	}
	
	protected final Object doInBackground(Object[] params)
	{
		if (XmppService.removeGroup(XmppService.roster, activity.groupName))
		{
			XmppService.roster.removeEmptyGroup(activity.groupName);
			// The database row is deleted only after the roster removal reports success, so a
			// failed removal leaves local data as it was.
			activity.dbHelper.deleteGroup(activity.groupName);
			return Boolean.valueOf(true);
		} else
		{
			return Boolean.valueOf(false);
		}
	}

	protected final void onPostExecute(Object result)
	{
		Boolean success = (Boolean)result;
		progressDialog.dismiss();
		if (success.booleanValue())
		{
			Toast.makeText(activity.context, "\u5220\u9664\u5206\u7EC4\u6210\u529F", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else
		{
			AlertHelper.showAlert(activity, "\u9519\u8BEF\u63D0\u793A", "\u5206\u7EC4\u5220\u9664\u5931\u8D25");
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

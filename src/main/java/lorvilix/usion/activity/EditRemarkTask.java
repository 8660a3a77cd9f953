/*
 * Sets a contact's nickname in the roster and in the local friends table off the UI thread, with a
 * loading dialog around the work. The background step also sets the activity result with the new
 * name and finishes the activity. onPostExecute then shows a toast or an error alert, depending on
 * whether any step threw.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.AlertHelper;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

final class EditRemarkTask extends AsyncTask
{
	final ContactEditGroupSaveActivity activity;
	LoadingDialog progressDialog;
	EditRemarkTask(ContactEditGroupSaveActivity contactEditGroupSaveActivity)
	{
		super();
		activity = contactEditGroupSaveActivity;
	}
	
	private Boolean editRemark(String... params)
	{
		boolean success;
		try
		{
			String nickname = params[0];
			// If this throws, nothing below runs: no database update, no result, no finish, and
			// the task returns false.
			XmppService.roster.getEntry(activity.jid).setName(nickname);
			ContentValues values = new ContentValues();
			values.put("nickname", nickname);
			activity.dbHelper.updateFriends(values, ChatUtils.getUsernameFromJid(activity.jid));
			Intent intent = new Intent();
			intent.putExtra("name", nickname);
			// The caller gets the new name under "name" with RESULT_OK; this and finish happen
			// before onPostExecute shows the toast.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			success = true;
		}
		catch (Exception exception)
		{
			success = false;
		}
		return Boolean.valueOf(success);
	}

	protected final Object doInBackground(Object[] params)
	{
		return editRemark((String[])params);
	}

	protected final void onPostExecute(Object result)
	{
		Boolean success = (Boolean)result;
		progressDialog.dismiss();
		if (success.booleanValue())
			Toast.makeText(activity.context, "\u4FEE\u6539\u5907\u6CE8\u6210\u529F", Toast.LENGTH_SHORT).show();
		else
			AlertHelper.showAlert(activity, "\u9519\u8BEF\u63D0\u793A", "\u4FEE\u6539\u5931\u8D25");
		super.onPostExecute(result);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new LoadingDialog(activity.context, activity.context.getResources().getString(0x7f060298));
		progressDialog.show();
	}
}

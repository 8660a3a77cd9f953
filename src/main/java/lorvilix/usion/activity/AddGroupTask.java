/*
 * Creates a roster group off the UI thread for the group edit screen. onPreExecute shows a loading
 * dialog. The background step checks the XMPP roster for the name and, if it is absent, creates it
 * there and then in the local database. onPostExecute dismisses the dialog and acts on one of
 * three result codes. The dialog field is set in onPreExecute and read in onPostExecute, so the
 * task has to run through execute or executeOnExecutor.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.AlertHelper;
import lorvilix.usion.xmppmanager.XmppConnection;

final class AddGroupTask extends AsyncTask
{
	final ContactEditGroupSaveActivity activity;
	LoadingDialog progressDialog;
	AddGroupTask(ContactEditGroupSaveActivity contactEditGroupSaveActivity)
	{
		super();
		activity = contactEditGroupSaveActivity;
	}
	
	// Returns 0 if the group exists, 1 when created, 2 on failure
	private Integer addGroup(String... params)
	{
		int numResult;
		try
		{
			String groupName = params[0];
			// An existing group short-circuits to code 0 without touching the database, so a
			// repeated name adds no second row from here.
			if (XmppConnection.getConnection().getRoster().getGroup(groupName) != null)
				numResult = 0;
			else
			{
				// The server roster is changed first; if createGroup throws, the database call is
				// skipped and the result is 2, so the local table does not gain a group the roster
				// lacks.
				XmppConnection.getConnection().getRoster().createGroup(groupName);
				activity.dbHelper.addGroup(groupName);
				numResult = 1;
			}
		}
		catch (Exception e)
		{
			// Any exception in the block lands here as code 2, including a missing params[0].
			numResult = 2;
		}
		return Integer.valueOf(numResult);
	}

	protected final Object doInBackground(Object[] params)
	{
		return addGroup((String[])params);
	}

	protected final void onPostExecute(Object result)
	{
		Integer num = (Integer)result;
        progressDialog.dismiss();
        // Only codes 0, 1 and 2 are handled; code 1 also finishes the activity, while 0 and 2
        // leave it open so the name can be changed.
        switch (num)
        {
        case 0:
            AlertHelper.showAlert(activity, activity.getResources().getString(0x7f060034), activity.getResources().getString(0x7f060149));
            break;
        case 1:
            Toast.makeText(activity.context, "\u6DFB\u52A0\u5206\u7EC4\u6210\u529F", Toast.LENGTH_SHORT).show();
            activity.finish();
            break;
        case 2:
            AlertHelper.showAlert(activity, "\u9519\u8BEF\u63D0\u793A", "\u6DFB\u52A0\u5931\u8D25");
            break;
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

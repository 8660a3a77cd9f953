/*
 * Changes a multi-user chat room's subject to the new name and stores it in the local database off
 * the UI thread, with a loading dialog around the work. On success it shows a toast, returns
 * RESULT_OK and finishes; otherwise it shows an error alert.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.activity.muc.MucRoomManager;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.AlertHelper;
import lorvilix.usion.xmppmanager.XmppService;

final class RenameRoomTask extends AsyncTask
{
	final ContactEditGroupSaveActivity activity;
	LoadingDialog progressDialog;
	RenameRoomTask(ContactEditGroupSaveActivity contactEditGroupSaveActivity)
	{
		super();
		activity = contactEditGroupSaveActivity;
	}
	
	private Boolean renameRoom(String... params)
	{
		boolean success;
		try
		{
			String newRoomName = params[0];
			// An unchanged or blank name skips both the server and the database but still counts
			// as success, so the screen closes with RESULT_OK.
			if (!activity.groupName.equals(newRoomName) && !newRoomName.trim().equals(""))
			{
				// The room is identified by the launching intent's "roomid" extra; groupName
				// serves only for the comparison above.
				String roomId = activity.getIntent().getStringExtra("roomid");
				XmppService.instance.getMultiUserChat(roomId, MucRoomManager.getInstance().getRoomDirectory(activity.context)).changeSubject(newRoomName);
				// The database is updated only after changeSubject returns without throwing.
				activity.dbHelper.updateRoomName(roomId, newRoomName);
			}
			success = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			success = false;
		}
		return Boolean.valueOf(success);
	}

	protected final Object doInBackground(Object[] params)
	{
		return renameRoom((String[])params);
	}

	protected final void onPostExecute(Object result)
	{
		Boolean success = (Boolean)result;
		progressDialog.dismiss();
		if (success)
		{
			Toast.makeText(activity.context, "\u4FEE\u6539\u7FA4\u540D\u6210\u529F", Toast.LENGTH_SHORT).show();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else
		{
			AlertHelper.showAlert(activity, "\u9519\u8BEF\u63D0\u793A", "\u4FEE\u6539\u5931\u8D25");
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

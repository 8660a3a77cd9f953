/*
 * Renames the group being edited to params[0] on the server roster and in the local database. On
 * success it shows a toast and closes the screen; otherwise it shows an alert. Any exception in
 * the background step counts as failure. An unchanged name skips all updates but still reports
 * success.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.AlertHelper;
import lorvilix.usion.xmppmanager.XmppService;

import org.jivesoftware.smack.RosterGroup;

final class EditGroupRenameTask extends AsyncTask{
	final EditGroupSaveActivity activity;
	LoadingDialog progressDialog;
	
	EditGroupRenameTask(EditGroupSaveActivity activity){
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Boolean r;
		try {
			String groupName = (String) params[0];
			if(!activity.groupName.equals(groupName)){
				RosterGroup group = XmppService.roster.getGroup(activity.groupName);
				
				// A group with entries is renamed in place and its old name cleared. An empty
				// group goes through setEmptyGroup, from the old name to the new one.
				if(!group.getEntries().isEmpty()){
					group.setName(groupName);
					XmppService.roster.createGroup(groupName);
					XmppService.roster.removeEmptyGroup(activity.groupName);
				}else{
					XmppService.roster.setEmptyGroup(activity.groupName,groupName);
				}
				// renameGroup takes the new name first, then the old one.
				activity.database.renameGroup(groupName,activity.groupName);
			}
			r = true;
		} catch (Exception e) {
			e.printStackTrace();
			r = false;
		}
		return r;
	}

	@Override
	protected void onPostExecute(Object result) {
		Boolean r = (Boolean)result;
		progressDialog.dismiss();
		if (r) {
			Toast.makeText(activity.context, "保存成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			AlertHelper.showAlert(activity.context, "错误提示",
					"保存失败");
		}
		super.onPostExecute(r);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new LoadingDialog(activity.context, activity.context
				.getResources().getString(R.string.tips_data_loading));
		progressDialog.show();
	}
}

/*
 * Deletes the stored conversation with the activity's contact when the user confirms, then shows a
 * toast and closes the screen with RESULT_OK.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.widget.Toast;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

final class DeleteHistoryConfirm implements DialogCallback
{
	final ChatSearchDeleteClickListener listener;
	DeleteHistoryConfirm(ChatSearchDeleteClickListener clickListener)
	{
		listener = clickListener;
	}
	
	public final void onAction()
	{
		// The file name is getUserJid's value with ".db" appended, so a value of "alice" opens
		// alice.db.
		ChatDatabase chatDatabase = new ChatDatabase(listener.activity, (new StringBuilder()).append(ChatUtils.getUserJid(listener.activity.context)).append(".db").toString());
		// Rows are keyed by the username part of the contact JID, and the database is closed right
		// after this single delete.
		chatDatabase.deleteConversation(ChatUtils.getUsernameFromJid(listener.activity.jid));
		chatDatabase.close();
		Toast.makeText(listener.activity, "删除完成", Toast.LENGTH_LONG).show();
		listener.activity.setResult(Activity.RESULT_OK);
		listener.activity.finish();
	}
}

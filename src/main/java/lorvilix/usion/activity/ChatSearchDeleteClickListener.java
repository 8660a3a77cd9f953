/*
 * On click, shows a confirmation dialog titled delete, asking whether to delete all chat records.
 * Its confirm button runs DeleteHistoryConfirm, which is given this listener, and its cancel
 * button has no callback.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

final class ChatSearchDeleteClickListener implements android.view.View.OnClickListener
{
	/**
	 * The activity's context is used to build the dialog.
	 */
	final ChatSearchContentActivity activity;
	ChatSearchDeleteClickListener(ChatSearchContentActivity chatSearchContentActivity)
	{
		activity = chatSearchContentActivity;
	}
	
	/**
	 * Deletion runs only from the confirm callback.
	 */
	public final void onClick(View view)
	{
		(new DialogBuilder(activity.context)).setTitle("删除").setMessage("是否删除所有的聊天记录？").
			setPositiveButton(new DeleteHistoryConfirm(this)).setNegativeButton((DialogCallback) null).show();
	}
}

/*
 * Handles the delete-history button by showing a confirmation dialog before anything is removed.
 * The negative button gets a null callback. The positive button hands off to
 * DeleteConfirmListener, which reaches the screen through this listener's chatActivity field.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

final class DeleteHistoryClickListener implements View.OnClickListener {
    final ChatMessageActivity chatActivity;

    DeleteHistoryClickListener(ChatMessageActivity chatMessageActivity) {
        super();
        chatActivity = chatMessageActivity;
    }

    public final void onClick(View view)
    {
        DialogBuilder dialogbuilder = new DialogBuilder(chatActivity);
        dialogbuilder.setTitle("删除提示").setMessage("删除所有的聊天记录？").setNegativeButton((DialogCallback) null);
        dialogbuilder.setPositiveButton(new DeleteConfirmListener(this));
        dialogbuilder.show();
    }
}

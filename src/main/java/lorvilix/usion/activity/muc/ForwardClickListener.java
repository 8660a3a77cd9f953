package lorvilix.usion.activity.muc;

import android.view.View;

import lorvilix.usion.entity.Msg;

final class ForwardClickListener implements View.OnClickListener {
    private final Msg msg;
    private final MessageLongClickListener parent;

    ForwardClickListener(MessageLongClickListener listener, Msg msg) {
        super();
        parent = listener;
        this.msg = msg;
    }

    @Override
    public final void onClick(View view) {
        parent.dialog.dismiss();
        // Selection mode is entered only when the list is not in edit mode yet. The pressed message is then
        // preselected, keyed by its row id as a string.
        if (!parent.activity.messageAdapter.isEditMode()) {
            parent.activity.enterSelectMode();
            parent.activity.pendingMsgs.put(String.valueOf(msg.getRowid()), msg);
        }
    }
}

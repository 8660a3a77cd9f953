/*
 * Closes the message operation dialog and asks for confirmation before deleting. Only the positive
 * button acts, through DeleteConfirmListener; the negative button is given no callback.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

final class DeleteClickListener implements View.OnClickListener {
    /**
     * Package-visible together with position so DeleteConfirmListener can reach the activity and
     * the list index that was long-pressed.
     */
    final MessageLongClickListener parent;
    final int position;

    DeleteClickListener(MessageLongClickListener listener, int position) {
        super();
        parent = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        parent.dialog.dismiss();
        (new DialogBuilder(parent.activity.context))
                .setTitle("删除")
                .setMessage("是否删除该消息？")
                .setPositiveButton(new DeleteConfirmListener(this))
                .setNegativeButton((DialogCallback) null).show();
    }
}

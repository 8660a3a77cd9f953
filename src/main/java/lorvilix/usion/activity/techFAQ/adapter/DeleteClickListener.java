/*
 * Handles the delete button by removing one attachment row and notifying listeners.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final AttachmentAdapter adapter;
    final int position;

    DeleteClickListener(AttachmentAdapter attachmentAdapter, int position) {
        this.adapter = attachmentAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // Removes the item at the same index from entities and from the cached views so the two
        // stay aligned, then redraws and tells the listener the list changed.
        this.adapter.entities.remove(this.position);
        this.adapter.views.remove(this.position);
        this.adapter.notifyDataSetChanged();
        if (this.adapter.listener != null) {
            this.adapter.listener.onAttachmentsChanged();
        }
    }
}

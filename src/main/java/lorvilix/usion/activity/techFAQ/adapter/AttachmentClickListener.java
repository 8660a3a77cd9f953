/*
 * Handles a click on an attachment row's load button by passing the bound attachment to the
 * adapter's listener.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.view.View;

import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;

final class AttachmentClickListener implements View.OnClickListener {
    final AttachmentAdapter adapter;
    final TechAttachmentEntity entity;

    AttachmentClickListener(AttachmentAdapter attachmentAdapter, TechAttachmentEntity techAttachmentEntity) {
        this.adapter = attachmentAdapter;
        this.entity = techAttachmentEntity;
    }

    public final void onClick(View view) {
        // The listener is read at click time, so one set after binding still gets the click; with
        // no listener the click is ignored.
        if (this.adapter.listener != null) {
            this.adapter.listener.onAttachmentClick(this.entity);
        }
    }
}

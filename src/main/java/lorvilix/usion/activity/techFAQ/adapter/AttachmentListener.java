/*
 * Callbacks from AttachmentAdapter for a load-button click or a deleted row.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;

public interface AttachmentListener {
    void onAttachmentClick(TechAttachmentEntity techAttachmentEntity);

    void onAttachmentsChanged();
}

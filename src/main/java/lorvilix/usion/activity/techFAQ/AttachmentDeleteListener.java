/*
 * Asks the user to confirm before removing one attachment row from the fragment. The clicked
 * view's parent is the row, and its position in the container indexes the fragment's attachments
 * list. The index, the entity and the row are handed to a RemoveAttachmentCallback, which the
 * dialog runs on confirm.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;

import com.lorvilix.fdmail.dialog.AlertDialogBuilder;

import java.io.File;

final class AttachmentDeleteListener implements View.OnClickListener {
    final TechAttachmentFragment fragment;
    final File file;

    AttachmentDeleteListener(TechAttachmentFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onClick(final View view) {
        final View parent = (View) view.getParent();
        // This assumes rows and list entries are in the same order. A parent that is not in the
        // container gives -1, and get(-1) throws.
        final int index = fragment.attachmentContainer.indexOfChild(parent);
        final TechAttachmentEntity attachmentEntity = fragment.attachments.get(index);
        String fileName = attachmentEntity.getFileName();
        // Falls back to the local file name when the entity has no display name.
        if (fileName == null) {
            fileName = file.getName();
        }
        String message = "是否删除" + fileName + "文件？";
        new AlertDialogBuilder(fragment.hostContext).setTitle("删除")
                .setMessage(message)
                .create()
                .setConfirmListener(new RemoveAttachmentCallback(this, index, attachmentEntity, parent))
                .show();
    }
}

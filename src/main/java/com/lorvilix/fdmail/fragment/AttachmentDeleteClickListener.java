/*
 * Handles the remove button on an attachment tile. It finds the tile's position among the
 * container's children and uses that as an index into the fragment's attachments list, which
 * relies on tiles and list entries keeping the same order. It then asks for confirmation before
 * AttachmentDeleteConfirmListener does the removal.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.image.ToastUtil;

import java.io.File;

final class AttachmentDeleteClickListener implements View.OnClickListener {
    final HomeAttachmentFragment fragment;
    final File file;


    AttachmentDeleteClickListener(HomeAttachmentFragment fragment, File file)
    {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        //点击移除

        boolean active = fragment.active;
        final View container = (View) view.getParent();
        final int index = fragment.attachmentContainer.indexOfChild(container);
        // An index past the end of the list means the tile has no entity yet, so the user is told
        // to wait for the download instead.
        if (fragment.attachments.size() <= index) {
            ToastUtil.show(fragment.context, "正在下载，请稍后");
            return;
        }
        final AttachmentEntity entity = fragment.attachments.get(index);
        String fileName = entity.getFileName();
        // Falls back to the local file's name when the entity carries none.
        if (fileName == null) fileName = file.getName();
        new AlertDialogBuilder(fragment.context).setTitle("删除").setMessage("是否删除" + fileName + "文件？").withCancelButton()
                .setOnConfirmListener(new AttachmentDeleteConfirmListener(this, index, entity, container)).show();


    }
}

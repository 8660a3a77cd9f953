/*
 * Handles the delete button on an attachment thumbnail. It finds the thumbnail's position among
 * thumbContainer's children, uses that position to look up the entry in uploadedList, and asks for
 * confirmation in a dialog. The dialog's DeleteConfirmCallback does the actual removal, so
 * thumbnail positions and list positions must line up.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.image.ToastUtil;

import java.io.File;

final class DeleteClickListener implements View.OnClickListener {
	
	final HomeAttachmentExtFragment fragment;
	
	final File file;

	DeleteClickListener(HomeAttachmentExtFragment fragment, File file) {
		super();
		this.fragment = fragment;
		this.file = file;
	}

	@Override
	public final void onClick(View v) {
		boolean temp = fragment.loading;
		View parent = (View) v.getParent();
        int index = fragment.thumbContainer.indexOfChild(parent);
        // the attachment at this position is not in the list yet
        if(fragment.uploadedList.size()<=index){
        	ToastUtil.show(fragment.context, "正在下载，请稍后");
        	return;
        }
		final AttachmentEntity entity = fragment.uploadedList.get(index);
		String fileName = entity.getFileName();
		// An entity without a name falls back to the local file's name for the dialog text.
		if (fileName == null) {
			fileName = file.getName();
		}
		final View pick = parent;
		// The index, entity and thumbnail view are captured now and used on confirm, so they
		// reflect the state at the time of the click.
		new AlertDialogBuilder(fragment.context).setTitle("删除").setMessage("是否删除" + fileName + "文件？").create().setListener(new DeleteConfirmCallback(this, index, entity, pick)).show();
	}
}

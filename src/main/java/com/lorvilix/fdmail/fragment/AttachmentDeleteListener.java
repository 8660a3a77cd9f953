/*
 * Handles the delete button on an attachment row: it finds the row's position, asks the user to
 * confirm, and hands the removal to AttachmentRemoveCallback with the position, entity and row
 * view taken at click time.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.entity.AttachmentEntity;

import java.io.File;

/**
 * 附件列表删除项目的点击事件监听
 */
final class AttachmentDeleteListener implements View.OnClickListener {
	
	final AttachmentFragment fragment;

	/**
	 * 要删除的文件项
	 */
	final File file;

	/**
	 * @param file
	 *            要删除的文件
	 */
	AttachmentDeleteListener(final AttachmentFragment parentFragment, File file) {
        this.fragment=parentFragment;
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		// The button sits inside the row, so its parent is the row; that row's index in the
		// container is used as the index into attachments, and the dialog falls back to the File's
		// name when the entity has none.
		final View clickView = (View) v.getParent();
		final int index = fragment.attachmentContainer
				.indexOfChild(clickView);

		final AttachmentEntity entity = fragment.attachments.get(index);
		String fname = entity.getFileName();
		if(fname==null)
			fname = file.getName();
		// 弹出框确认
		new AlertDialogBuilder(fragment.context).setTitle("删除")
				.setMessage("是否删除" + fname + "文件？")
				.addCancelButton()
				.setOnConfirmListener(new AttachmentRemoveCallback(this, index, entity,
						clickView)).show();
	}

}

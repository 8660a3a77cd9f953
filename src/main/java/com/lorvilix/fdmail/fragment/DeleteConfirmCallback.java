/*
 * Runs when the user confirms deleting an attachment. It lowers the fragment's counters and
 * removes the entry from uploadedList, failedList, thumbContainer and tasks at the same index. It
 * then resets filesJson to an empty array and calls sendResult to report the new state.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

import com.lorvilix.fdmail.dialog.DialogClickListener;
import com.lorvilix.fdmail.entity.AttachmentEntity;

import org.json.JSONArray;

final class DeleteConfirmCallback implements DialogClickListener {
	
	final DeleteClickListener listener;
	final int index;
	final AttachmentEntity entity;
	final View view;

	DeleteConfirmCallback(DeleteClickListener listener, int index, AttachmentEntity entity, View view) {
		super();
		this.listener = listener;
		this.index = index;
		this.entity = entity;
		this.view = view;
	}

	@Override
	public final void onConfirm() {
		listener.fragment.totalCount-=1;
		// isSuccess decides which counter to lower. FileDownloadThread raises uploadingCount for a
		// successful download, and DownloadCompleteRunnable raises failCount for an unsuccessful
		// entry it marks done.
		if(listener.fragment.uploadedList.get(index).isSuccess()){
			listener.fragment.uploadingCount-=1;
		}else if(entity.isDone()){
			listener.fragment.failCount-=1;
		}
		listener.fragment.uploadedList.remove(index);
		listener.fragment.failedList.remove(entity);
		listener.fragment.thumbContainer.removeView(view);
		// tasks can hold null for a downloaded attachment (DownloadCompleteRunnable appends null),
		// hence the check before cancelling.
		ExtAttachmentLoadTask task = listener.fragment.tasks.get(index);
		if (task != null) {
			// Interrupts the task only if it has not already been cancelled.
			task.cancel(!task.isCancelled());
		}
		// Removing by index shifts later tasks down by one, just as the earlier removal from
		// uploadedList did.
		listener.fragment.tasks.remove(index);
		if(listener.fragment.callback !=null ){
			AttachmentCallback callback = listener.fragment.callback ;
		}
		listener.fragment.filesJson = new JSONArray();
		listener.fragment.sendResult();
	}
}

/*
 * Connects the voice recorder to the attachment fragment. A touch on the record control checks the
 * select-all box, closes the voice panel through onClickAttachment if it is open, and hides the
 * keyboard. A finished recording becomes a new AttachmentEntity with its path, duration, generated
 * name and size. It is counted, added to attachmentList and uploaded by an ExtAttachmentLoadTask
 * on the thread pool, after which the list and the select-all label are refreshed.
 */
package com.lorvilix.fdmail.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.ixretro.util.LogUtil;

import java.io.File;

import lorvilix.usion.util.ChatUtils;

final class RecordCallback implements com.ixretro.record.esion.RecordCallback {
	
	final HomeAttachmentExtFragment fragment;

	RecordCallback(HomeAttachmentExtFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onTouch() {
		if (!fragment.selectAllBox.isChecked()) {
			fragment.selectAllBox.setChecked(true);
		}
		if (fragment.voicePanel.getVisibility() == View.VISIBLE) {
			// onClickAttachment is handed the check_attachment view, as if that view had been
			// tapped.
			fragment.onClickAttachment(fragment.rootView.findViewById(R.id.check_attachment));
		}
		// getCurrentFocus is null when no view has focus, so the keyboard is hidden only when one
		// does.
		if(fragment.getActivity().getCurrentFocus()!=null){
			fragment.hideKeyboard(fragment.getActivity().getCurrentFocus());
		}
	}

	@Override
	public final void onRecordFinished(String file, int time) {
		LogUtil.log("RECORD!!!", "finished!!!!!!!!!! save to " + file);
		AttachmentEntity entity = new AttachmentEntity();
		entity.setFilePath(file);
		entity.setTapeTime(time);
		String fileName = HomeAttachmentExtFragment.buildVoiceFileName(fragment, file, time);
		entity.setFileName(fileName);
		File temp = new File(file);
		// File.length returns 0 for a file that does not exist, so a missing recording is recorded
		// with size 0.
		long length = temp.length();
		entity.setAdjunctSize(length);
		fragment.selectedCount+=1;
        fragment.totalCount = fragment.totalCount + 1;
        // sendResult runs before the entity joins attachmentList, so it sees the new counts but
        // not yet the new entry.
        fragment.sendResult();
		fragment.attachmentList.add(entity);
		ChatUtils.getCookie(fragment.context);
		// upload the new recording in the background
		ExtAttachmentLoadTask task = new ExtAttachmentLoadTask(fragment);
		fragment.uploadTasks.add(task);
		// THREAD_POOL_EXECUTOR lets uploads run in parallel rather than queue on AsyncTask's
		// serial default executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entity);
		fragment.adapter.notifyDataSetChanged();
		fragment.selectAllBox.setVisibility(View.VISIBLE);
		fragment.selectAllBox.setChecked(true);
		// The label shows the new attachmentList size, for example 3 after a third recording.
		fragment.selectAllBox.setText(fragment.getString(R.string.select_attachment, fragment.attachmentList.size()));
	}
}

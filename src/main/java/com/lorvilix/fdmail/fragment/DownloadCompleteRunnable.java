/*
 * Runs on the UI thread after a FileDownloadThread finishes and copies its outcome into the
 * attachment entity: the success flag, the full local path under appDir and the readonly value. It
 * then puts the entity back into uploadedList at the thread's index, appends a task slot and
 * refreshes the item.
 */
package com.lorvilix.fdmail.fragment;

import lorvilix.usion.app.UsionApplication;

final class DownloadCompleteRunnable implements Runnable {
	
	final FileDownloadThread thread;

	DownloadCompleteRunnable(FileDownloadThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public final void run() {
		System.out.println(thread.filePath+"----"+thread.index);
		thread.entity.setSuccess(thread.downloaded);
		thread.entity.setFilePath(UsionApplication.appDir + thread.filePath);
		if(thread.fragment.uploadedList!=null){
	        // The entity is stored only when the index already lies within uploadedList; otherwise
	        // it is not placed in the list, though refreshItem still runs.
	        if(thread.fragment.uploadedList.size()>thread.index){
	            if(thread.fragment.uploadedList.size()>0){
	            	thread.fragment.uploadedList.set(thread.index, thread.entity); 
	            }
	        }
		}
		// A null is appended to tasks for this attachment, which has no load task;
		// DeleteConfirmCallback skips cancelling when it finds null.
		thread.fragment.tasks.add(null);
		thread.entity.setReadonly(thread.readonly);
		thread.fragment.refreshItem(thread.entity);
		if (thread.entity.isSuccess()) {
			thread.fragment.failedList.add(thread.entity);
		} else {
			// A failed download (the empty file startDownload made is left) counts as a failed
			// upload, done as deleting it expects.
			thread.entity.setDone(true);
			thread.fragment.failCount++;
		}
	}
}

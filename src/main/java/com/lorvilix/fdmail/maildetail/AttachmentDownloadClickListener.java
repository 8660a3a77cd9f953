/*
 * Turns a click on an attachment's download control into a download URL and a local file path,
 * then hands both, with the file name, to the activity's openAttachment.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

import lorvilix.usion.core.Global;

import java.io.File;

/**
 * 邮件详情附件列表点击下载按钮时的处理事件
 */
final class AttachmentDownloadClickListener implements View.OnClickListener {

	final int index;
	final MailDetailActivity activity;
	
	AttachmentDownloadClickListener(MailDetailActivity activity,int i) {
		this.activity = activity;
		index = i;
	}

	@Override
	public void onClick(View view) {
		// The tag must be a String[] holding the file name first and the server directory path
		// second; downloadUrl is a format string whose %s takes that path.
		String adjunctinfo[] = (String[]) view.getTag();
		String fileName = adjunctinfo[0];
		String dirPath = adjunctinfo[1];
		String downUrl = String.format(activity.downloadUrl, dirPath);
		// Example: mail id 42, index 3 and file name docs/a.pdf give Global.mailDir + "42/3a.pdf",
		// since getName drops any directories.
		String path = Global.mailDir + activity.currentMail.getId() + "/" + index
				+ new File(fileName).getName();
		// 调用下载方法进行下载
		activity.openAttachment(fileName, downUrl, path);
	}

}

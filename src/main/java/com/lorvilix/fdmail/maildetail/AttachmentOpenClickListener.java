/*
 * Opens an attachment according to its file type, read from the view's tag. Audio goes to the
 * activity's playback notice. Text, spreadsheet, image, slide and word files open a server preview
 * page in a web view. Any other type only shows a failure toast.
 */
package com.lorvilix.fdmail.maildetail;

import com.lorvilix.fdmail.R;

import android.view.View;
import android.widget.Toast;

import lorvilix.usion.core.Global;

import com.lorvilix.fdmail.BaseActivity;
import com.lorvilix.fdmail.action.MailOpsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 邮件详情附件列表点击打开按钮时的处理事件
 */
final class AttachmentOpenClickListener implements View.OnClickListener {

	final MailDetailActivity activity;

	AttachmentOpenClickListener(MailDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The tag must be a String[] of file name then server directory path; the name is
		// upper-cased with Locale.US for the type checks so they don't change with the device
		// locale.
		String adjunctinfo[] = (String[]) view.getTag();
		String fileName = adjunctinfo[0];
		String dirPath = adjunctinfo[1];
		// 处理音频文件播放
		if (MailDetailActivity.isAudioFile(fileName.toUpperCase(Locale.US))) {
			// dirPath must be a key of attachmentIndexMap, because the looked-up value is unboxed
			// to int.
			int index = activity.attachmentIndexMap.get(dirPath);
			boolean isFloatingShow = BaseActivity.isFloatingShown;
			if (!isFloatingShow) {
				activity.showMailNotice(activity.context, true, "播放语音", MailDetailActivity.audioUrlPrefix,
						fileName, dirPath, activity.attachmentNameList, activity.attachmentUrlList, index);
			} else {
				// When a floating view is already shown, it is hidden first, then the same notice
				// call as the other branch runs.
				activity.hideFloatingView();
				activity.showMailNotice(activity.context, true, "播放语音", MailDetailActivity.audioUrlPrefix,
						fileName, dirPath, activity.attachmentNameList, activity.attachmentUrlList, index);
			}
		} else if (MailDetailActivity.isTextFile(fileName.toUpperCase(Locale.US))
				|| MailDetailActivity.isExcelFile(fileName.toUpperCase(Locale.US))
				|| MailDetailActivity.isImageFile(fileName.toUpperCase(Locale.US))
				|| MailDetailActivity.isPptFile(fileName.toUpperCase(Locale.US))
				|| MailDetailActivity.isWordFile(fileName.toUpperCase(Locale.US))) {
			try {
				// Path and name are URL-encoded as UTF-8 so spaces, ampersands or non-ASCII names
				// can't break the query string; mail id, location and proxy flag identify the
				// message.
				String imageLoadUrl = Global.appRootUrl
						+ "/webmail/module/seeAdjuct.jsp?filePath="
						+ URLEncoder.encode(adjunctinfo[1], "UTF-8") + "&fileName="
						+ URLEncoder.encode(adjunctinfo[0], "UTF-8")
						+ "&mailId="
						+ activity.currentMail.getId()
						+ "&location="
						+ activity.currentMail.getLocation() + "&proxy="
						+ activity.currentMail.isProxy();
				MailOpsHelper.openWebView(activity.context, imageLoadUrl);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(activity.context, R.string.mail_download_failed,
					Toast.LENGTH_SHORT).show();
		}
	}

}

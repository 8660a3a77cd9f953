/*
 * Opens an attachment when its row is clicked, picking a route by file type and by whether a local
 * copy exists. Audio plays from the local path in PlayLocalDialog or else through the activity's
 * remote notice. Other local files open through FileUtils with a MIME type guessed from the
 * extension. Remote images open in an image pager and other remote files in a web view, and both
 * of these need the fragment's mail.
 */
package com.lorvilix.fdmail.fragment;

import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.activity.ImagePagerActivity;
import lorvilix.usion.util.FileUtils;

import com.lorvilix.fdmail.BaseActivity;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.fdmail.maildetail.MailDetailActivity;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.PlayLocalDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 附件点击打开事件
 *
 */
final class AttachmentOpenListener implements View.OnClickListener {
	
	final AttachmentFragment fragment;

	/**
	 * 要打开的文件
	 */
	final File file;

	/**
	 * @param file
	 *            要打开的文件
	 */
	AttachmentOpenListener(final AttachmentFragment parentFragment, File file) {
        this.fragment=parentFragment;
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's parent is the row; its index in the container is used as the index
		// into attachments, so both must keep the same order.
		int index = fragment.attachmentContainer.indexOfChild((View) v
				.getParent());

		final AttachmentEntity entity = fragment.attachments.get(index);
		// 打开文件
		String filename = file.getName();
		// The type checks use the File's name, while the dialogs and URLs use the entity's name
		// and path.
		boolean voice = AttachmentFragment.isAudioFile(filename);
		if (voice) {
			// 语音播放
			if (entity.getFilePath() != null) {
				// 本地有录音文件
				new PlayLocalDialog(fragment.context, entity.getFilePath(),
						entity.getFileName()).show();
			} else {
				((BaseActivity) fragment.context)
						.showMailNotice(fragment.context, true, "播放语音",
								MailDetailActivity.audioUrlPrefix,
								entity.getFileName(), entity.getPath(),
								entity.getFileName(),
								entity.getPath(), 1);
			}
		} else {
			if (entity.getFilePath() != null) {
				// Takes the text after the last dot, e.g. "report.pdf" gives "pdf"; a name with no
				// dot gives lastIndexOf -1, so the whole name is used as the extension.
				String fileExtension = filename.substring(filename
						.lastIndexOf(".") + 1);
				String mimeType = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(fileExtension);
				FileUtils.openFile(fragment.getActivity(),
						file, mimeType);
			} else if (fragment.mail != null) {
				try {
					if (AttachmentFragment.isImageFile(filename)) {
						// The download URL is the fragment's format string filled with the
						// entity's server path, shown as the only image at position 0.
						String url = String
								.format(fragment.downloadUrlFormat,
										entity.getPath());
						// 浏览这张图片
						String[] images = { url };
						Intent imgIntent = new Intent(
								fragment.context,
								ImagePagerActivity.class);
						imgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						imgIntent.putExtra(
								"lorvilix.esion.IMAGES",
								images);
						imgIntent.putExtra(
								"lorvilix.esion.IMAGE_POSITION",
								0);
						imgIntent.putExtra("url", url);
						fragment.context
								.startActivity(imgIntent);
					} else {
						// webview显示
						String url = UsionApplication.mailServerUrl
								+ "/webmail/module/seeAdjuct.jsp?filePath="
								+ URLEncoder.encode(entity.getPath(), "UTF-8")
								+ "&fileName="
								+ URLEncoder
										.encode(entity.getFileName(),
												"UTF-8")
								+ "&mailId="
                                + fragment.mail.getId()
								+ "&location="
                                + fragment.mail.getLocation()
								+ "&proxy="
                                + fragment.mail.isProxy();
						// Path and file name are URL-encoded as UTF-8 before being joined into the
						// query; mail id, location and proxy flag are appended as they are.
						MailOpsHelper.openWebView(fragment.context, url);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Toast.makeText(fragment.context,
							R.string.file_open_fail, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(fragment.context,
						R.string.file_open_fail, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}

/*
 * Opens an attachment when its tile is tapped, choosing by kind and by where the file lives. Voice
 * files play in a local dialog, files with a local path open through FileUtils with a MIME type
 * taken from their extension, remote images open in ImagePagerActivity, and other remote files go
 * to the mail server's preview page in a web view. The remote cases need the fragment's mail, and
 * every path that cannot open the file ends in the same failure toast.
 */
package com.lorvilix.fdmail.fragment;

import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.activity.ImagePagerActivity;
import lorvilix.usion.util.FileUtils;

import com.lorvilix.fdmail.PlayLocalDialog;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.entity.AttachmentEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class AttachmentOpenClickListener implements View.OnClickListener {
    final HomeAttachmentFragment fragment;
    final File file;


    AttachmentOpenClickListener(HomeAttachmentFragment fragment, File file)
    {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        // The tile's position in the container doubles as the index into attachments, so both must
        // keep the same order.
        int index = fragment.attachmentContainer.indexOfChild((View) view.getParent());
        AttachmentEntity attachment = fragment.attachments.get(index);
        String fileName = this.file.getName();
        if (attachment != null) {
            // Voice detection uses the local file's name, and a voice file never falls through to
            // the other branches, even when it has no local path.
            if (HomeAttachmentFragment.isVoiceFile(fileName)) {
                String localPath = attachment.getFilePath();
                if (localPath != null) {
                    // 播放本地语音
                    PlayLocalDialog playDialog = new PlayLocalDialog(fragment.context, localPath, attachment.getFileName());
                    playDialog.show();

                } else {
                    Toast.makeText(fragment.context, R.string.open_attachment_fail, Toast.LENGTH_SHORT).show();

                }
                return;
            }

            String localPath = attachment.getFilePath();
            if (localPath != null) {
                // The extension is the text after the last dot, e.g. report.final.pdf gives pdf;
                // with no dot, lastIndexOf returns -1 and the whole name is used.
                String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                // MimeTypeMap returns null for an unknown extension, and that null is passed on to
                // FileUtils.
                String mimeType = mimeTypeMap.getMimeTypeFromExtension(fileExtension);

                FileUtils.openFile(fragment.getActivity(), this.file, mimeType);
                return;
            }

            if (fragment.mail == null) {
                Toast.makeText(fragment.context, R.string.open_attachment_fail, Toast.LENGTH_SHORT).show();
                return;
            } else {
                try {
                    if (HomeAttachmentFragment.isImageFile(fileName)) {
                        // The attachment's server path is formatted into downloadUrlFormat to
                        // build the image URL.
                        String fileUrl = String.format(fragment.downloadUrlFormat, attachment.getPath());
                        String[] urls = {fileUrl};
                        Intent intent = new Intent(fragment.context, ImagePagerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The pager gets a one-item array and starts at position 0; the same URL
                        // is also passed under the url key.
                        intent.putExtra("lorvilix.esion.IMAGES", urls);
                        intent.putExtra("lorvilix.esion.IMAGE_POSITION", 0);
                        intent.putExtra("url", fileUrl);
                        fragment.context.startActivity(intent);
                        return;
                    }
                    // Path and file name are URL-encoded as UTF-8, while mail id, location and
                    // proxy flag are appended as they are.
                    String fileUrl = UsionApplication.mailServerUrl + "/webmail/module/seeAdjuct.jsp?filePath=" +
                            URLEncoder.encode(attachment.getPath(), "UTF-8") + "&fileName=" + URLEncoder.encode(attachment.getFileName(), "UTF-8") +
                            "&mailId=" + fragment.mail.getId() + "&location=" + fragment.mail.getLocation() +
                            "&proxy=" + fragment.mail.isProxy();
                    MailOpsHelper.openWebView(fragment.context, fileUrl);
                    return;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        Toast.makeText(fragment.context, R.string.open_attachment_fail, Toast.LENGTH_SHORT).show();

    }
}

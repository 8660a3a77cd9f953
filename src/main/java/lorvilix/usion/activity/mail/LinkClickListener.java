/*
 * Downloads and opens the attachment named in the clicked view's tag. The server URL comes from
 * downloadUrlFormat and the id, and the local target is a file under the mail's folder.
 */
package lorvilix.usion.activity.mail;

import android.view.View;

import lorvilix.usion.core.Global;

import java.io.File;

/**
 * 点击附件链接下载
 */
final class LinkClickListener implements View.OnClickListener {
    final int index;

    @Override
    public final void onClick(View view) {
        String[] fileInfo = (String[]) view.getTag();
        String fileName = fileInfo[0];
        String fileId = fileInfo[1];
        String downloadPath = String.format(activity.downloadUrlFormat, fileId);
        // The constructor index is put before the bare file name. Index 2 with "a/b.pdf" in mail 7
        // gives mailDir + "7/2b.pdf", so attachments with the same name but different indexes get
        // different files.
        String targetPath = Global.mailDir + activity.currentMail.getId() + "/" + index + new File(fileName).getName();
        MailDetailActivity.openAttachment(activity, fileName, downloadPath, targetPath);
    }

    LinkClickListener(MailDetailActivity detailActivity, int i) {
        activity = detailActivity;
        index = i;
    }

    final MailDetailActivity activity;
}

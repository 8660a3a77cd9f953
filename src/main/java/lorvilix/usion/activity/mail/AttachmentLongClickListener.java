/*
 * Handles a long press on an attachment row. It first plays the pressed attachment the same way a
 * tap does. It then opens the activity's mail notice with the whole attachment list and the
 * pressed item's 1-based position. Names and paths are sent as two comma-joined strings in list
 * order.
 */
package lorvilix.usion.activity.mail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvilix.fdmail.BaseActivity;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.AttachmentEntity;

/**
 * 文件列表长按事件，选中附件并显示附件列表
 */
final class AttachmentLongClickListener implements AdapterView.OnItemLongClickListener {
    final MailDetailActivity activity;

    AttachmentLongClickListener(MailDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        TextView tagNameView = (TextView) view.findViewById(R.id.item_tag_name);
        MailDetailActivity.playAudio(activity, activity.attachments.get(position).getFilePath(), tagNameView);

        String fileCurrent = activity.attachments.get(position).getFileName();
        // Every entry is followed by a comma, so attachments a and b give "a,b," with a trailing
        // comma, and the name and path strings stay aligned by position.
        StringBuffer fileNames = new StringBuffer();
        StringBuffer filePaths = new StringBuffer();
        for (AttachmentEntity attachmentEntity : activity.attachments) {
            fileNames.append(attachmentEntity.getFileName()).append(",");
            filePaths.append(attachmentEntity.getFilePath()).append(",");
        }
        if (BaseActivity.isFloatingShown) {
            activity.hideFloatingView();
        }
        activity.showMailNotice(activity.activityContext, false, activity.getString(R.string.audio_record), null, fileCurrent, null, fileNames.toString(), filePaths.toString(), position + 1);
        return true;
    }


}

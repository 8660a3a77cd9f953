/*
 * Plays the tapped attachment: the row position indexes the activity's attachments list directly,
 * and that entry's file path and the row's name label go to MailDetailActivity.playAudio.
 */
package lorvilix.usion.activity.mail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvilix.fdmail.R;

/**
 * 处理附件点击事件，选中附件
 */
final class AttachmentClickListener implements AdapterView.OnItemClickListener {
    AttachmentClickListener(MailDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tagNameView = (TextView) view.findViewById(R.id.item_tag_name);
        MailDetailActivity.playAudio(activity, activity.attachments.get(position).getFilePath(), tagNameView);
    }


    final MailDetailActivity activity;
}

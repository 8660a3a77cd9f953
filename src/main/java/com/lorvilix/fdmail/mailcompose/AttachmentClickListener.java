/*
 * Starts playback of a tapped attachment: the row position picks an entry from the activity's
 * attachments list, and that entry's file path goes to playVoice together with the row's file_name
 * text view.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.AttachmentEntity;

final class AttachmentClickListener implements android.widget.AdapterView.OnItemClickListener {

    AttachmentClickListener(MailComposeActivity mailcomposeactivity) {
        activity = mailcomposeactivity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        TextView textView = (TextView)view.findViewById(R.id.file_name);
        MailComposeActivity mailcomposeactivity = activity;
        // The position must match the adapter's order of attachments; if the two fall out of step,
        // the wrong file plays or get throws.
        AttachmentEntity entity = activity.attachments.get(position);
        mailcomposeactivity.playVoice(entity.getFilePath(), textView);
    }

    final MailComposeActivity activity;
}

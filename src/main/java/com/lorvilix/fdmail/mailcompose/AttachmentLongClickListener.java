/*
 * On a long press, plays the pressed voice attachment and then hands every attachment to
 * showMailNotice for the floating view. A floating view that is already shown is closed first.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvilix.fdmail.BaseActivity;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.AttachmentEntity;

import java.util.Iterator;

final class AttachmentLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    AttachmentLongClickListener(MailComposeActivity mailcomposeactivity) {
        activity = mailcomposeactivity;
    }

    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        TextView textView = (TextView)view.findViewById(R.id.file_name);
        MailComposeActivity mailcomposeactivity = activity;
        AttachmentEntity entity = activity.attachments.get(position);
        mailcomposeactivity.playVoice(entity.getFilePath(), textView);
        // The pressed row's name is passed on its own, separately from the joined lists built
        // below.
        String tpFirstName = (activity.attachments.get(position)).getFileName();
        StringBuffer sbTpFileName = new StringBuffer();
        StringBuffer sbTpFilePath = new StringBuffer();
        // Each name and each path is followed by a comma, so two files give "a,b," with a trailing
        // separator.
        for (Iterator iterator = activity.attachments.iterator(); iterator.hasNext();) {
            AttachmentEntity attachEntityTmp = (AttachmentEntity) iterator.next();
            sbTpFileName.append(attachEntityTmp.getFileName()).append(",");
            sbTpFilePath.append(attachEntityTmp.getFilePath()).append(",");
        }
        if(BaseActivity.isFloatingShown) {
            activity.hideFloatingView();
        }
        String notice = activity.getString(R.string.message_switch_to_floating_view);
        // position + 1 turns the zero-based row index into a one-based number, so the first row
        // passes 1.
        activity.showMailNotice(activity.activityContext, false, notice, null, tpFirstName, null, sbTpFileName.toString(), sbTpFilePath.toString(), position + 1);
        // Returning true consumes the long press, so the list does not also deliver an item click
        // for it.
        return true;
    }

    final MailComposeActivity activity;

}

/*
 * Plays the tapped attachment. The row's position indexes activity.attachments, and the entity's
 * path and the row's primary text view are passed to OpenQuestionActivity.playRecord.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;

final class AttachmentItemClickListener implements AdapterView.OnItemClickListener {
    final OpenQuestionActivity activity;

    AttachmentItemClickListener(OpenQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        TextView tv = (TextView) convertView.findViewById(R.id.primary_text);
        // List positions must match the order of activity.attachments.
        TechAttachmentEntity attachmentEntity = activity.attachments.get(position);
        String filePath = attachmentEntity.getPath();
        OpenQuestionActivity.playRecord(activity, filePath, tv);
    }
}

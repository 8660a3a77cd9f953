/*
 * Dialog action that submits a question tied to a property and an attachment id. It refuses to
 * send until the activity reports all attachments uploaded. It then fills in a default title when
 * the given one is empty, serializes the attachment list with Gson, and passes everything to
 * checkAndSubmit.
 */
package lorvilix.usion.activity.techFAQ;

import com.google.gson.Gson;

import com.lorvilix.image.ToastUtil;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.ChatUtils;

import java.util.List;

final class SendAttachmentCallback implements DialogCallback {
    final OpenQuestionActivity activity;
    final String title;
    final List attachments;
    final String propertyType;
    final String propertyId;
    final String attachmentId;

    SendAttachmentCallback(OpenQuestionActivity activity, String title, List attachments,
                           String propertyType, String propertyId, String attachmentId) {
        this.activity = activity;
        this.title = title;
        this.attachments = attachments;
        this.propertyType = propertyType;
        this.propertyId = propertyId;
        this.attachmentId = attachmentId;
    }

    @Override
    public void onAction() {
        // Returns after the toast, so nothing is submitted while uploads are pending.
        if (!activity.allAttachmentsUploaded()) {
            ToastUtil.showToast(activity.context, "附件未上传完成");
            return;
        }
        String title = this.title;
        // An empty title becomes username, slash, name and the suffix. For example, "u1" and "N"
        // give "u1/N" followed by the suffix. A null title would throw here.
        if (title.isEmpty()) {
            String username = ChatUtils.getUsername(activity.context);
            String name = ChatUtils.getName(activity.context);
            title = (username + "/" + name) + "的问题";
        }
        // The list is raw, so Gson serializes each element by its runtime type.
        String json = new Gson().toJson(this.attachments);
        OpenQuestionActivity.checkAndSubmit(activity, propertyType, propertyId, attachmentId, title, json);
    }
}

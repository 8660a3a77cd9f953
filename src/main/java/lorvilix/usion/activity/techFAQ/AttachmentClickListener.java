/*
 * Routes a tap on a chat attachment by its file name: audio suffixes go to the activity's voice
 * player, image suffixes open the image pager, and any other file goes to openAttachment with a
 * local path. Each suffix test runs on the upper-cased name, so case does not matter, and the
 * audio tests run first.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;
import lorvilix.usion.activity.ImagePagerActivity;
import lorvilix.usion.core.SignUtil;
import lorvilix.usion.xmppmanager.XmppService;

// Plays audio attachments, shows image attachments, and downloads the rest
final class AttachmentClickListener implements View.OnClickListener {
    final TechChatActivity activity;
    final TechAttachmentEntity attachment;
    /**
     * The tapped label. It is passed to playVoice, not the View given to onClick.
     */
    final TextView view;

    AttachmentClickListener(TechChatActivity activity, TechAttachmentEntity techAttachmentEntity, TextView textView) {
        this.activity = activity;
        this.attachment = techAttachmentEntity;
        this.view = textView;
    }

    @Override
    public final void onClick(View view) {
        boolean endsWith = attachment.getFileName().toUpperCase().endsWith(".MP3");
        // The nested conditional gives 1 as soon as one suffix matches and 0 only when none match.
        // For example, "Note.m4a" becomes "NOTE.M4A", matches the second test and is played.
        // Because this check comes first, ".MP4" files are treated as audio.
        if ((!endsWith ? (endsWith || !attachment.getFileName().toUpperCase().endsWith(".M4A")) ? (endsWith || !attachment.getFileName().toUpperCase().endsWith(".WAV")) ? (endsWith || !attachment.getFileName().toUpperCase().endsWith(".AMR")) ? (endsWith || !attachment.getFileName().toUpperCase().endsWith(".AWB")) ? (endsWith || !attachment.getFileName().toUpperCase().endsWith(".WMA")) ? (endsWith || !attachment.getFileName().toUpperCase().endsWith(".OGG")) ? (endsWith || !attachment.getFileName().toUpperCase().endsWith(".MP4")) ? 0 : 1 : 1 : 1 : 1 : 1 : 1 : 1 : 1) != 0) {
            activity.playVoice(attachment.getUrl(), this.view);
            return;
        }
        boolean endsWith2 = attachment.getFileName().toUpperCase().endsWith(".JPG");
        if ((!endsWith2 ? (endsWith2 || !attachment.getFileName().toUpperCase().endsWith(".JPEG")) ? (endsWith2 || !attachment.getFileName().toUpperCase().endsWith(".GIF")) ? (endsWith2 || !attachment.getFileName().toUpperCase().endsWith(".PNG")) ? (endsWith2 || !attachment.getFileName().toUpperCase().endsWith(".BMP")) ? (endsWith2 || !attachment.getFileName().toUpperCase().endsWith(".TIF")) ? 0 : 1 : 1 : 1 : 1 : 1 : 1) != 0) {
            // The pager gets a one-item array that starts at position 0, so it shows just this
            // image.
            String[] strArr = new String[]{attachment.getUrl()};
            Intent intent = new Intent(activity.context, ImagePagerActivity.class);
            intent.putExtra("lorvilix.esion.IMAGES", strArr);
            intent.putExtra("lorvilix.esion.IMAGE_POSITION", 0);
            intent.putExtra("url", attachment.getUrl());
            activity.startActivity(intent);
            return;
        }
        // The local name is SignUtil.sign of the URL under XmppService.FILE_ROOT_PATH, not the
        // display name, which is passed separately.
        String path = XmppService.FILE_ROOT_PATH + SignUtil.sign(attachment.getUrl());
        activity.openAttachment(attachment.getFileName(), attachment.getUrl(), path);
    }
}

/*
 * Clickable span in a message that, for a link whose URL is "yes", asks in a dialog for the
 * question to be confirmed, then passes control to AcceptCallback on the positive button. It keeps
 * the question, answer, users, file id and remark so the callback can submit them.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

final class ConfirmSpan extends ClickableSpan {
    final String answer;
    final String fileId;
    final String fromUser;
    final URLSpan link;
    final String question;
    final String remark;
    final MessageListAdapter screen;
    final String toUser;

    ConfirmSpan(MessageListAdapter messageListAdapter, URLSpan link, String question, String answer, String fromUser, String toUser, String fileId, String remark) {
        this.screen = messageListAdapter;
        this.link = link;
        this.question = question;
        this.answer = answer;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.fileId = fileId;
        this.remark = remark;
    }

    public final void onClick(View view) {
        // Clicks on any other URL do nothing, although those links are still styled.
        if ("yes".equals(this.link.getURL())) {
            new DialogBuilder(this.screen.context).setTitle("提示").setMessage("已受理您的问题，请对问题进行确认").setNegativeButton((DialogCallback) null).setPositiveButton(new AcceptCallback(this)).show();
        }
    }

    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if ("yes".equals(this.link.getURL())) {
            // Only the "yes" link gets the message text size; every link gets the link colour with
            // no underline.
            ds.setTextSize(this.screen.context.getResources().getDimension(R.dimen.message_text_size));
        }
        ds.setColor(this.screen.context.getResources().getColor(R.color.solution_link));
        ds.setUnderlineText(false);
    }
}

/*
 * Clickable span for rating an answer. A "yes" link asks in a dialog whether the user is satisfied
 * and runs SatisfiedCallback on confirm; a "no" link asks the opposite and runs
 * UnsatisfiedCallback. It keeps the question, answer, users and file id that those callbacks
 * submit.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

final class RatingSpan extends ClickableSpan {
    final String answer;
    final String fileId;
    final String fromUser;
    final URLSpan link;
    final String question;
    final MessageListAdapter screen;
    final String toUser;

    RatingSpan(MessageListAdapter messageListAdapter, URLSpan link, String question, String answer, String fromUser, String toUser, String fileId) {
        this.screen = messageListAdapter;
        this.link = link;
        this.question = question;
        this.answer = answer;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.fileId = fileId;
    }

    public final void onClick(View view) {
        if ("yes".equals(this.link.getURL())) {
            new DialogBuilder(this.screen.context).setTitle("提示").setMessage("请确认是否满意解答").setNegativeButton((DialogCallback) null).setPositiveButton(new SatisfiedCallback(this)).show();
        } else if ("no".equals(this.link.getURL())) {
            new DialogBuilder(this.screen.context).setTitle("提示").setMessage("请确认是否不满意解答").setNegativeButton((DialogCallback) null).setPositiveButton(new UnsatisfiedCallback(this)).show();
        }
    }

    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Both rating links use the message text size; every link gets the link colour and no
        // underline.
        if ("yes".equals(this.link.getURL()) || "no".equals(this.link.getURL())) {
            ds.setTextSize(this.screen.context.getResources().getDimension(R.dimen.message_text_size));
        }
        ds.setColor(this.screen.context.getResources().getColor(R.color.solution_link));
        ds.setUnderlineText(false);
    }
}

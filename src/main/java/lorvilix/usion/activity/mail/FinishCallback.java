/*
 * Confirm callback that closes the mail detail screen. It cancels the attachment fragment's tasks
 * first. Then, only if replyCount is above zero, it returns that count as the count extra with
 * RESULT_OK before calling finish.
 */
package lorvilix.usion.activity.mail;

import android.app.Activity;
import android.content.Intent;

import com.lorvilix.fdmail.dialog.DialogClickListener;

/**
 * 结束邮件详细页
 */
final class FinishCallback implements DialogClickListener {
    FinishCallback(MailDetailActivity mailDetailActivity) {
        activity = mailDetailActivity;
    }

    @Override
    public final void onClick() {
        activity.attachmentFragment.cancelTasks();
        if (activity.replyCount > 0) { // 返回计数给上一页面
            Intent intent = new Intent();
            intent.putExtra("count", activity.replyCount);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }


    final MailDetailActivity activity;
}

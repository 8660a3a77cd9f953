package lorvilix.usion.activity.mail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MailService has loaded the mailbox's tags (POST_MAILTAG): the read screen builds its tag list
 * again from them.
 */
final class TagListReceiver extends BroadcastReceiver {
    TagListReceiver(MailDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.loadTagList();
    }

    final MailDetailActivity activity;
}

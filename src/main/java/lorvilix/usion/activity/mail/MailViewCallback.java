/*
 * ScrollListener that keeps only the mail detail activity it was created with and adds no methods.
 */
package lorvilix.usion.activity.mail;

import com.lorvilix.view.ScrollListener;

final class MailViewCallback implements ScrollListener {
    MailViewCallback(MailDetailActivity detailActivity) {
        activity = detailActivity;
    }

    final MailDetailActivity activity;
}

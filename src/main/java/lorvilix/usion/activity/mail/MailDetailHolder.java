/*
 * Holds only a reference to the mail detail activity passed at construction.
 */
package lorvilix.usion.activity.mail;

final class MailDetailHolder {

    MailDetailHolder(MailDetailActivity detailActivity) {
        activity = detailActivity;
    }

    final MailDetailActivity activity;
}

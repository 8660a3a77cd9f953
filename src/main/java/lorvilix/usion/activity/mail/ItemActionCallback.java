/*
 * Confirm callback that passes the index captured at construction to
 * MailDetailActivity.callSuperMenuItemSelected, so that menu selection runs only after the dialog
 * is confirmed.
 */
package lorvilix.usion.activity.mail;

import com.lorvilix.fdmail.dialog.DialogClickListener;

/**
 * 确认后执行指定位置的操作
 */
final class ItemActionCallback implements DialogClickListener {
    ItemActionCallback(MailDetailActivity detailActivity, int i) {
        activity = detailActivity;
        index = i;
    }

    @Override
    public final void onClick() {
        MailDetailActivity.callSuperMenuItemSelected(activity, index);
    }

    final MailDetailActivity activity;
    final int index;
}

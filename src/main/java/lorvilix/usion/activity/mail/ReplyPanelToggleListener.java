/*
 * Check listener that shows the attachment list when checked and hides it when unchecked.
 */
package lorvilix.usion.activity.mail;

import android.view.View;
import android.widget.CompoundButton;

import com.lorvilix.fdmail.R;

/**
 * 回复邮件时，切换附件列表显示状态
 */
final class ReplyPanelToggleListener implements CompoundButton.OnCheckedChangeListener {
    ReplyPanelToggleListener(MailDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Showing the list also hides the attachment and more panels, clears the selected state of
        // their two buttons and hides the keyboard, so the list does not open on top of them.
        if (isChecked) {
            activity.attachmentList.setVisibility(View.VISIBLE);
            activity.attachFrame.setVisibility(View.GONE);
            activity.moreLayout.setVisibility(View.GONE);
            activity.findViewById(R.id.fileBtn).setSelected(false);
            activity.findViewById(R.id.btn_more).setSelected(false);
            activity.hideSoftInput(activity.replyEdit);
        } else {
            activity.attachmentList.setVisibility(View.GONE);
        }
    }

    final MailDetailActivity activity;
}

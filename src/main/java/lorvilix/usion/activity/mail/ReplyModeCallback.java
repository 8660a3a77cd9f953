/*
 * Confirm callback that switches the reply bar to text input. It hides the attachment and more
 * panels and clears the selection on their buttons. It shows the edit box and send button and
 * raises the keyboard. It hides the record button, the quick-record checkbox and its panel, and
 * unchecks quick-record mode. The view given at construction must be an ImageButton, because it
 * receives the keyboard icon.
 */
package lorvilix.usion.activity.mail;

import android.view.View;
import android.widget.ImageButton;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.dialog.DialogClickListener;

/**
 * 切换成文字回复
 */
final class ReplyModeCallback implements DialogClickListener {
    ReplyModeCallback(MailDetailActivity detailActivity, View view1) {
        activity = detailActivity;
        view = view1;
    }

    @Override
    public final void onClick() {
        activity.attachFrame.setVisibility(View.GONE);
        activity.moreLayout.setVisibility(View.GONE);
        activity.findViewById(R.id.fileBtn).setSelected(false);
        activity.findViewById(R.id.btn_more).setSelected(false);
        ((ImageButton) view).setImageResource(R.drawable.reply_keyboard);
        activity.replyEdit.setVisibility(View.VISIBLE);
        activity.sendButton.setVisibility(View.VISIBLE);
        activity.replyEdit.requestFocus();
        activity.showSoftInput(activity.replyEdit);
        activity.recordButton.setVisibility(View.GONE);
        activity.quickRecordCheck.setVisibility(View.GONE); // 隐藏快速录音模式复选框
        activity.quickRecordCheck.setChecked(false);
        activity.quickRecordPanel.setVisibility(View.GONE);
    }


    final MailDetailActivity activity;
    final View view;
}

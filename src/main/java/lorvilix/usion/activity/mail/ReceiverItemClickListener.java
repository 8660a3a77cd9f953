package lorvilix.usion.activity.mail;

import android.view.View;
import android.widget.AdapterView;

import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.entity.MailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件操作菜单点击事件
 */
final class ReceiverItemClickListener implements AdapterView.OnItemClickListener {
    ReceiverItemClickListener(MailDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row 0 opens the carbon-copy list. Any other row goes to handleMailAction, with the
        // current mail as a one-element list: rows 1 回复全部 and 2 转发 are its ids 2 (reply all)
        // and 1 (forward), the others pass their position.
        switch (position) {
            case 0: {// 抄送人
                activity.onClickReceiverCarbonCopy(view);
            }
            break;
            default: {
                activity.replyEdit.clearFocus(); // 失去焦点，以防弹出键盘
                List<MailEntity> mailList = new ArrayList<>();
                mailList.add(activity.currentMail);
                int action = position == 1 ? 2 : position == 2 ? 1 : position;
                MailOpsHelper.handleMailAction(activity.activityContext, mailList, activity.currentMail, activity.currentMail.getMailType(), action);
                break;
            }
        }
    }

    final MailDetailActivity activity;
}

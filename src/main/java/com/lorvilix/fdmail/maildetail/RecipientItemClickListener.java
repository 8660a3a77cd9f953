/*
 * Handles taps in the recipient action list: the first row opens the carbon copy handler, and
 * every later row runs a mail action on the current mail.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;
import android.widget.AdapterView;

import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.entity.MailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收件人点击后的事件统一处理
 */
final class RecipientItemClickListener implements AdapterView.OnItemClickListener {

	final MailDetailActivity activity;

	RecipientItemClickListener(MailDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击抄送人事件
		if (position == 0) {
			activity.onClickReceiverCarbonCopy(view);
		} else {
			// 其他收件人操作
			activity.inputEditText.clearFocus();
			// handleMailAction takes a list, so the single current mail is wrapped in one.
			List<MailEntity> willHandleMail = new ArrayList<MailEntity>();
			willHandleMail.add(activity.currentMail);
			// rows 1 回复全部 and 2 转发 are handleMailAction's ids 2 (reply all) and 1 (forward)
			int action = position == 1 ? 2 : position == 2 ? 1 : position;
			MailOpsHelper.handleMailAction(activity.context, willHandleMail,
					activity.currentMail, activity.currentMail.getMailType(), action);
		}
	}

}

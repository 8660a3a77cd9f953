/*
 * Closes both panels under the body, deselects the export and more toggles and unchecks the quick
 * record box. This is the same reset FocusPanelListener does on focus, plus the checkbox.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

import com.lorvilix.fdmail.R;

/**
 * 点击非功能性部分隐藏正文下方机能面板 
 */
final class HidePanelsClickListener implements View.OnClickListener {

	final MailDetailActivity activity;

	HidePanelsClickListener(MailDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.moreMenuLayout.setVisibility(View.GONE);
		activity.attachmentContainer.setVisibility(View.GONE);
		activity.findViewById(R.id.reply_detail_export).setSelected(false);
		activity.findViewById(R.id.reply_detail_more).setSelected(false);
		activity.quickRecordCheckBox.setChecked(false);
	}
}

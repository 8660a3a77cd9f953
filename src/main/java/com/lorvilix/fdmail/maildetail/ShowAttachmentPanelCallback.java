/*
 * Switches the reply bar from voice to text input. Both bottom panels close and their toggles are
 * deselected, and the toggle button, which must be an ImageButton for the cast, shows the sound
 * icon. The text field and send button appear with focus and keyboard, and the record button,
 * quick record box and quick record panel are hidden.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;
import android.widget.ImageButton;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.dialog.DialogClickListener;

/**
 * 清空快速回复录音时的处理事件
 */
final class ShowAttachmentPanelCallback implements DialogClickListener {

	final View toggleButton;
	final MailDetailActivity activity;

	ShowAttachmentPanelCallback(MailDetailActivity activity, View view) {
		this.activity = activity;
		toggleButton = view;
	}

	@Override
	public void onClick() {
		activity.attachmentContainer.setVisibility(View.GONE);
		activity.moreMenuLayout.setVisibility(View.GONE);
		activity.findViewById(R.id.reply_detail_export).setSelected(false);
		activity.findViewById(R.id.reply_detail_more).setSelected(false);
		((ImageButton) toggleButton).setImageResource(R.drawable.icon_sound);
		activity.inputEditText.setVisibility(View.VISIBLE);
		activity.recordSendButton.setVisibility(View.VISIBLE);
		activity.inputEditText.requestFocus();
		activity.showSoftInput(activity.inputEditText);
		activity.recordButton.setVisibility(View.GONE);
		activity.quickRecordCheckBox.setVisibility(View.GONE);
		activity.quickRecordCheckBox.setChecked(false);
		activity.quickRecordPanel.setVisibility(View.GONE);
	}

}

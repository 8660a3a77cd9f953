/*
 * Inserts the picked suggestion's id, followed by a comma, into whichever editor has focus, then
 * dismisses the suggestion popup.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.activity.mail.entity.MailPerson;
import com.lorvilix.fdmail.mailcompose.AutoEditor;

/**
 * 联系人推荐列表item点击事件监听器
 * 
 */
final class RecipientPickItemListener implements AdapterView.OnItemClickListener {
	final MailReceiverCarbonCopyActivity activity;

	RecipientPickItemListener(MailReceiverCarbonCopyActivity mailReceiverCarbonCopyActivity) {
		this.activity = mailReceiverCarbonCopyActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The focused view is cast to AutoEditor, so only an AutoEditor may hold focus here. With
		// no focused view nothing is inserted, but the popup still closes.
		if (activity.getCurrentFocus() != null) {
			MailPerson person = activity.personAdapter.getPerson(position);
			AutoEditor editor = (AutoEditor) activity.getCurrentFocus();
			editor.insertText(person.getId() + ",");

		}
		activity.suggestPopup.dismiss();
	}
}

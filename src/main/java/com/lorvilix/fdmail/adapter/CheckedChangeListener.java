/*
 * Keeps one mail row's background and the adapter's selection in step with its checkbox. Checking
 * adds the mail at the bound position through selectItem, while unchecking removes it here and
 * notifies the callback itself.
 */
package com.lorvilix.fdmail.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.lorvilix.fdmail.R;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final MailListAdapter adapter;
	final View view;
	final int position;
	
	CheckedChangeListener(MailListAdapter adapter, View view, int position) {
		this.adapter = adapter;
		this.view = view;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            view.setBackgroundResource(R.color.item_mail_bg_selected);
            adapter.selectItem(position);
        } else {
            view.setBackgroundResource(R.drawable.item_mail_selector);
            // remove(Object) drops the first equal mail, and mails is read when the box changes,
            // so position indexes whatever list is current at that moment.
            adapter.selectedMails.remove(adapter.mails.get(position));
            adapter.callback.onSelectionChanged(adapter.selectedMails);
        }
    }

}

/*
 * Handler for both select-all toggles. Checking adds every contact in the adapter's current list
 * that is not yet selected; unchecking removes every selected one. Both adapters then refresh.
 */
package com.lorvilix.fdmail.mailcontact;

import android.widget.CompoundButton;

import com.lorvilix.fdmail.entity.MailContact;

import java.util.List;

final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MailContactActivity activity;

    SelectAllCheckListener(MailContactActivity a) {
        activity = a;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean ischecked) {
        if (ischecked) {
            List<MailContact> contacts = activity.contactAdapter.getContacts();
            for (int i = 0; i < contacts.size(); i++) {
                String id = contacts.get(i).getId();
                // Already-selected entries are skipped so no duplicate view is added; a scroll to
                // the end is posted for each new view.
                if (activity.selectedContacts.get(id) == null) {
                    activity.selectedContacts.put(contacts.get(i).getId(), contacts.get(i));
                    activity.selectedContainer.addView(activity.createContactView(contacts.get(i)));
                    activity.selectedScroll.post(new ScrollToEndAfterSelectAllRunnable(activity));
                }
            }

        } else {
            List<MailContact> contacts = activity.contactAdapter.getContacts();
            for (int i = 0; i < contacts.size(); i++) {
                String id = contacts.get(i).getId();
                // removeContact resyncs the toggles with this listener detached, so this handler
                // is not re-entered partway through the loop.
                if (activity.selectedContacts.get(id) != null) {
                    activity.removeContact(contacts.get(i).getId());
                }
            }

        }
        activity.contactAdapter.notifyDataSetChanged();
        activity.groupAdapter.notifyDataSetChanged();
    }

}

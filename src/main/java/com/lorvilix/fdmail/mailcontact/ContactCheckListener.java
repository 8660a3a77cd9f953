/*
 * Check-box handler for single contact rows. Checking adds the contact to the activity's ordered
 * selection map and to its view strip; unchecking removes it. When the contact's parent group is
 * selected as a whole, unchecking splits the group into its remaining members. Afterwards both
 * select-all toggles are resynced to whether every listed contact is selected.
 */
package com.lorvilix.fdmail.mailcontact;

import android.widget.CompoundButton;

import com.lorvilix.fdmail.entity.MailContact;

import java.util.List;

final class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MailContactActivity activity;

    ContactCheckListener(MailContactActivity a) {
        activity = a;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean ischecked) {
        // Relies on the check box's tag holding its MailContact.
        MailContact mailcontact = (MailContact) compoundbutton.getTag();
        if (ischecked) {
            activity.selectedContacts.put(mailcontact.getId(), mailcontact);
            activity.contactAdapter.notifyDataSetChanged();
            activity.groupAdapter.notifyDataSetChanged();
            // The strip view is added by a posted runnable, after the adapters refresh.
            activity.selectedScroll.post(new AddContactRunnable(this, mailcontact));
        } else {
            // unchecking a member of a wholly selected group: select the other members instead of the group
            if (activity.selectedContacts.containsKey(mailcontact.getPid())) {
                List<MailContact> contacts = (List<MailContact>) activity.contactsByGroup.get(mailcontact.getPid());
                for (int i = 0; i < contacts.size(); i++) {
                    String id = contacts.get(i).getId();
                    // Skips members already selected and the one being unchecked. For example,
                    // group G with members a, b and c, with b unchecked, adds a and c.
                    if (activity.selectedContacts.get(id) == null && !mailcontact.getId().equalsIgnoreCase(id)) {
                        activity.selectedContacts.put(contacts.get(i).getId(), contacts.get(i));
                        activity.selectedContainer.addView(activity.createContactView(contacts.get(i)));
                        activity.selectedScroll.post(new ScrollDownRunnable(this));
                    }
                }

                // Drops the group entry itself, leaving only the members just added.
                activity.removeContact(mailcontact.getPid());
                activity.groupAdapter.notifyDataSetChanged();
            } else {
                activity.removeContact(mailcontact.getId());
            }

        }
        // The listener is detached while the toggle is set, so the change does not run the
        // select-all handler and add or remove every listed contact.
        activity.selectAllContacts.setOnCheckedChangeListener(null);
        activity.selectAllContacts.setChecked(activity.countSelected() == activity.contactAdapter.getCount() &&
                activity.countSelected() != 0);
        activity.selectAllContacts.setOnCheckedChangeListener(activity.toggleListener);
        activity.selectAllGroups.setOnCheckedChangeListener(null);
        activity.selectAllGroups.setChecked(activity.countSelected() == activity.contactAdapter.getCount() &&
                activity.countSelected() != 0);
        activity.selectAllGroups.setOnCheckedChangeListener(activity.toggleListener);
    }

}

/*
 * Check-box handler for group rows in the expandable list. Checking an ordinary group selects each
 * of its loaded members one by one. Checking a group whose id starts with "_" replaces any
 * selected members with a single group entry. Unchecking removes either that group entry or each
 * selected member. Both adapters refresh at the end so row check states follow the selection map.
 */
package com.lorvilix.fdmail.mailcontact;

import android.widget.CompoundButton;

import com.lorvilix.fdmail.entity.MailContact;

import java.util.List;

final class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MailContactActivity activity;

    GroupCheckListener(MailContactActivity a) {
        activity = a;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean ischecked) {
        // The group check box's tag holds its position in the group adapter.
        int position = ((Integer) compoundbutton.getTag()).intValue();
        if (ischecked) {
            MailContact mailcontact = (MailContact) activity.groupAdapter.getGroup(position);
            // Members come from the per-group cache filled when a group is expanded; the loops
            // below expect an entry there.
            List<MailContact> contacts = (List<MailContact>) activity.contactsByGroup.get(mailcontact.getId());
            if (!mailcontact.getId().startsWith("_")) {
                for (int i = 0; i < contacts.size(); i++) {
                    String id = contacts.get(i).getId();
                    // Already-selected members are skipped so no second strip view is added.
                    if (activity.selectedContacts.get(id) == null) {
                        activity.selectedContacts.put(contacts.get(i).getId(), contacts.get(i));
                        activity.selectedContainer.addView(activity.createContactView(
                                (MailContact) contacts.get(i)));
                        activity.selectedScroll.post(new ScrollToEndAfterAddRunnable(activity));
                    }
                }

            } else {
                // a group whose id starts with "_" is selected as a whole instead of its members
                for (int i = 0; i < contacts.size(); i++) {
                    String id = contacts.get(i).getId();
                    // Selected members are removed first so the group entry does not sit alongside
                    // them.
                    if (activity.selectedContacts.containsKey(id)) {
                        activity.removeContact(id);
                    }
                }
                activity.selectedContacts.put(mailcontact.getId(), mailcontact);
                activity.selectedContainer.addView(activity.createContactView(mailcontact));
                activity.selectedScroll.post(new ScrollToEndAfterGroupAddRunnable(activity));
            }

        } else {
            MailContact mailcontact = (MailContact) activity.groupAdapter.getGroup(position);
            // A group-level entry takes precedence; otherwise each member that is still selected
            // is removed.
            if (activity.selectedContacts.containsKey(mailcontact.getId())) {
                activity.removeContact(mailcontact.getId());

            } else {
                List contacts = (List) activity.contactsByGroup.get(mailcontact.getId());
                for (int i = 0; i < contacts.size(); i++) {
                    String id = ((MailContact) contacts.get(i)).getId();
                    if (activity.selectedContacts.get(id) != null) {
                        activity.removeContact(((MailContact) contacts.get(i)).getId());
                    }
                }

            }
        }
        activity.contactAdapter.notifyDataSetChanged();
        activity.groupAdapter.notifyDataSetChanged();
    }

}

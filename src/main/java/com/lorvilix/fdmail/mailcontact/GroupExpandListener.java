/*
 * Fills a group's member list when the group is expanded. It looks first in the per-group cache,
 * then in the local contact store. When the list is still empty, it either lists the group itself
 * or requests the members from the server.
 */
package com.lorvilix.fdmail.mailcontact;

import android.widget.ExpandableListView;

import com.lorvilix.fdmail.entity.MailContact;

import java.util.List;
import java.util.Locale;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final MailContactActivity activity;

    GroupExpandListener(MailContactActivity a) {
        activity = a;
    }

    @Override
    public final void onGroupExpand(int i) {
        MailContact mailcontact = (MailContact) activity.groupAdapter.getGroup(i);
        List<MailContact> mailcontactLst = (List<MailContact>) activity.contactsByGroup.get(mailcontact.getId());
        // The stored list is cached even when empty, so later expands skip the database.
        if (mailcontactLst == null) {
            mailcontactLst = activity.contactStore.getContactsByParent(activity.userId, mailcontact.getId());
            activity.contactsByGroup.put(mailcontact.getId(), mailcontactLst);
            activity.groupAdapter.notifyDataSetChanged();
        }
        if (mailcontactLst.size() == 0) {
            // A group whose user is not "null" becomes its own only member; otherwise its members
            // are requested from the server.
            if (!"null".equalsIgnoreCase(mailcontact.getUser())) {
                mailcontactLst.add(mailcontact);
                activity.groupAdapter.notifyDataSetChanged();
            } else {
                // request type and opType depend on the kind of group being expanded
                int opType = 3;
                String requestType;
                // Two specific titles get their own type codes; only the first also sets opType to
                // 0.
                if ("频繁十个联系人".equalsIgnoreCase(mailcontact.getTitle())) {
                    opType = 0;
                    requestType = "2";
                } else if ("邮件方案".equalsIgnoreCase(mailcontact.getTitle())) {
                    activity.pendingGroup = mailcontact;
                    requestType = "7";
                } else {
                    requestType = "3";
                }
                // For example, id 12 in the default branch gives pid=12&type=3&opType=3.
                String url = String.format(Locale.getDefault(), activity.urlTemplate, mailcontact.getId(),
                        Integer.valueOf(Integer.parseInt(requestType)), Integer.valueOf(opType));
                activity.loadContacts(url);
            }
        }
    }

}

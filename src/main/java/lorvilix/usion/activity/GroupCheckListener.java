/*
 * Applies a group checkbox change to every friend in that group by editing the activity's shared
 * checkedContacts list of names, then refreshes the adapter so the rows redraw.
 */
package lorvilix.usion.activity;

import android.widget.CompoundButton;

import lorvilix.usion.entity.FriendEntity;

final class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContactsAdapter adapter;
    final int groupPosition;

    GroupCheckListener(ContactsAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i;
        FriendEntity child;
        if (isChecked) {
            for (i = 0; i < adapter.getChildrenCount(groupPosition); i++) {
                child = adapter.getFriend(groupPosition, i);
                // Checking adds each name only once and skips fixed contacts, which stay outside
                // checkedContacts.
                if (!adapter.activity.checkedContacts.contains(child.getName()) && !adapter.activity.fixedContacts.contains(child.getName())) {
                    adapter.activity.checkedContacts.add(child.getName());
                }
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // Unchecking removes each name in the group. Selection is kept by name, so a friend shown
        // in another group loses that check too.
        for (i = 0; i < adapter.getChildrenCount(groupPosition); i++) {
            child = adapter.getFriend(groupPosition, i);
            adapter.activity.checkedContacts.remove(child.getName());
        }
        adapter.notifyDataSetChanged();
    }
}

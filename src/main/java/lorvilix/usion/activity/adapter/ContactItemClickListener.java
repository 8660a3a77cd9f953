/*
 * Toggles a contact's pending selection when its row button is tapped. Contacts already in
 * owner.selectedIds are ignored. Otherwise the id moves into or out of owner.pendingIds, and the
 * button image switches between the normal and checked drawables. owner.extraMap gains or loses
 * the id-to-values[1] entry, and owner.listener hears about the change.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;
import lorvilix.usion.R;

final class ContactItemClickListener implements View.OnClickListener {
    final ContactListAdapter owner;
    final String id;
    final ContactViewHolder holder;
    final String[] values;

    ContactItemClickListener(ContactListAdapter owner, String id, ContactViewHolder holder, String[] values) {
        this.owner = owner;
        this.id = id;
        this.holder = holder;
        this.values = values;
    }

    @Override
    public final void onClick(View view) {
        if (!owner.selectedIds.contains(id)) {
            if (owner.pendingIds.contains(id)) {
                holder.actionButton.setBackgroundResource(R.drawable.openfire_contactselect_normal);
                owner.pendingIds.remove(id);
                owner.extraMap.remove(id);
                owner.listener.onContactUnselected(id);
            } else {
                holder.actionButton.setBackgroundResource(R.drawable.openfire_contactselect_checked);
                owner.pendingIds.add(id);
                // values must hold at least two elements; only the second is stored.
                owner.extraMap.put(id, this.values[1]);
                owner.listener.onContactSelected(id);
            }
        }
    }
}

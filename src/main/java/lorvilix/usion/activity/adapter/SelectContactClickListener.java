/*
 * Toggles a contact's selection when its row button is clicked, keeping the adapter's checkedIds
 * and extraMap in step and telling its SelectionListener. Ids in selectedIds are locked and ignore
 * clicks.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.activity.mail.entity.MailPerson;

final class SelectContactClickListener implements View.OnClickListener {
    final MailPersonViewHolder holder;
    final MailPerson person;
    final MailPersonAdapter adapter;
    final String jid;

    SelectContactClickListener(MailPersonAdapter adapter, String jid, MailPersonViewHolder holder, MailPerson person) {
        this.adapter = adapter;
        this.jid = jid;
        this.holder = holder;
        this.person = person;
    }

    public final void onClick(View view) {
        // Toggle the selection unless the contact is already fixed as selected.
        if(!this.adapter.selectedIds.contains(this.jid)) {
            // A first click on an unlocked jid adds it to checkedIds, maps it to the person's name
            // and fires onSelected; a second click reverses both and fires onDeselected. The sets
            // change before the callback, so the callback sees the new state.
            if(this.adapter.checkedIds.contains(this.jid)) {
                this.holder.actionButton.setBackgroundResource(R.drawable.openfire_contactselect_normal);
                this.adapter.checkedIds.remove(this.jid);
                this.adapter.extraMap.remove(this.jid);
                this.adapter.callback.onDeselected(this.jid);
            } else {
                this.holder.actionButton.setBackgroundResource(R.drawable.openfire_contactselect_checked);
                this.adapter.checkedIds.add(this.jid);
                this.adapter.extraMap.put(this.jid, person.getName());
                this.adapter.callback.onSelected(this.jid);
            }

        }
    }
}

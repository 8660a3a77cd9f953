/*
 * Click handler for one contact row that toggles the row's checkbox and adds or removes the
 * friend's name in both originalContacts and selectedContacts. It then updates the OK button label
 * with the size of originalContacts, and it ignores friends already in the activity's contacts.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.R;
import lorvilix.usion.entity.FriendEntity;

final class ContactClickListener implements View.OnClickListener
{
    final ContactAdapter adapter;
    final FriendEntity entity;

    ContactClickListener(ContactAdapter adapter, FriendEntity entity)
    {
        this.adapter = adapter;
        this.entity = entity;
    }

    public final void onClick(View view)
    {
        if (!this.adapter.activity.contacts.contains(this.entity.getName()))
        {
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.selected);
            checkBox.setFocusable(false);
            checkBox.setClickable(false);
            // The checkbox's current state decides whether the name is added or removed, which
            // keeps both lists in step with what the row shows.
            if (checkBox.isChecked())
            {
                checkBox.setChecked(false);
                this.adapter.activity.originalContacts.remove(this.entity.getName());
                this.adapter.activity.selectedContacts.remove(this.entity.getName());
            }
            else
            {
                checkBox.setChecked(true);
                this.adapter.activity.originalContacts.add(this.entity.getName());
                this.adapter.activity.selectedContacts.add(this.entity.getName());
            }
            int i = this.adapter.activity.originalContacts.size();
            // With two friends picked the label reads 确定(2); with none picked the count is
            // dropped.
            if (i > 0)
            {
                this.adapter.activity.okButton.setText("确定" + "(" + i + ")");
            }
            else
            {
                this.adapter.activity.okButton.setText("确定");
            }
        }
    }
}

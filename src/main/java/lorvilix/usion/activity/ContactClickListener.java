package lorvilix.usion.activity;

import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.R;
import lorvilix.usion.entity.FriendEntity;

/**
 * Toggles one contact in the picker. Names already in contacts are locked and ignored.
 */
final class ContactClickListener implements View.OnClickListener
{
    final ContactAdapter adapter;
    final FriendEntity entity;

    ContactClickListener(ContactAdapter paramContactAdapter, FriendEntity paramFriendEntity)
    {
        this.adapter = paramContactAdapter;
        this.entity = paramFriendEntity;
    }

    public final void onClick(View paramView)
    {
        if (!this.adapter.activity.contacts.contains(this.entity.getName()))
        {
            // The clicked view is the row layout, so the checkbox is looked up inside it.
            CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.selected);
            localCheckBox.setFocusable(false);
            localCheckBox.setClickable(false);
            // Both lists change together so they stay in step with the checkbox.
            if (localCheckBox.isChecked())
            {
                localCheckBox.setChecked(false);
                this.adapter.activity.originalContacts.remove(this.entity.getName());
                this.adapter.activity.selectedContacts.remove(this.entity.getName());
            }
            else
            {
                localCheckBox.setChecked(true);
                this.adapter.activity.originalContacts.add(this.entity.getName());
                this.adapter.activity.selectedContacts.add(this.entity.getName());
            }
            // The confirm label shows the originalContacts count, so three picks give "(3)". Zero
            // picks show the bare label.
            int i = this.adapter.activity.originalContacts.size();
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

/*
 * Row click handler for ContactsActivity that flips a contact's check box and adds or removes its
 * name in the activity's checkedContacts, then refreshes the confirm button.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.R;

final class CheckItemListener implements View.OnClickListener {
    final ContactsActivity activity;
    final String name;

    CheckItemListener(ContactsActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void onClick(View view) {
        CheckBox check = (CheckBox) view.findViewById(R.id.friend_item_check);
        // Keeps the box unfocusable and unclickable so later taps land on the row rather than on
        // the box.
        check.setFocusable(false);
        check.setClickable(false);
        if (check.isChecked()) {
            check.setChecked(false);
            this.activity.checkedContacts.remove(this.name);
        } else {
            check.setChecked(true);
            this.activity.checkedContacts.add(this.name);
        }
        this.activity.updateConfirmButton();
    }
}

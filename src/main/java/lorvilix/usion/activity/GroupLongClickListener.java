/*
 * Handles long presses on the contact list by offering actions for a whole group. Only group rows
 * among the first headerGroupCount groups react. For those, a sheet dialog opens whose create and
 * mail buttons get CreateGroupClickListener and MailGroupClickListener. Both hold this listener,
 * the dialog and the group name, so they can close the dialog and read the group's friends.
 */
package lorvilix.usion.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;

import lorvilix.usion.R;

final class GroupLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContactFragment fragment;

    GroupLongClickListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // An existing guide overlay gets hide() before the press is handled.
        if (this.fragment.guideView != null) {
            this.fragment.guideView.hide();
        }
        // Packed position type 0 marks a group row, so a long press on a friend row goes straight
        // to returning false.
        if (ExpandableListView.getPackedPositionType(id) == 0) {
            // The flat adapter position has to be converted to a packed position before the group
            // index can be read from it.
            long packedPosition = ((ExpandableListView) parent).getExpandableListPosition(position);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
            ExpandableListView.getPackedPositionChild(packedPosition);
            if (groupPosition < this.fragment.headerGroupCount){
                final String groupName =  this.fragment.contactAdapter.getGroupName(groupPosition);
                final Dialog dialog = new Dialog(this.fragment.hostActivity, R.style.MMTheme_DataSheet);
                View inflate = LayoutInflater.from(this.fragment.hostActivity).inflate(R.layout.dialog_create_group, null);
                Button button = (Button) inflate.findViewById(R.id.dialog_btn_create);
                Button mailButton = (Button) inflate.findViewById(R.id.dialog_btn_mail);
                button.setOnClickListener(new CreateGroupClickListener(this, dialog, groupName));
                mailButton.setOnClickListener(new MailGroupClickListener(this, dialog, groupName));
                dialog.setContentView(inflate);
                dialog.show();
                // Returning true consumes the long press so nothing else handles it.
                return true;
            }
        }
        return false;
    }
}

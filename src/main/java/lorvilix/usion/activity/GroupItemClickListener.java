/*
 * Toggles one group's check box in a MoveGroupListAdapter row and adds or removes that name in
 * activity.groups, the list AddToGroupTask later sends for the contact; removal drops the first
 * equal string.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import lorvilix.usion.R;

final class GroupItemClickListener implements OnClickListener {

    final String name;
    final MoveGroupListAdapter adapter;

    GroupItemClickListener(MoveGroupListAdapter adapter, String name) {
        this.adapter = adapter;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        CheckBox box = (CheckBox) view.findViewById(R.id.sns_cbox_state);

        if (box.isChecked()) {
            box.setChecked(false);
            adapter.activity.groups.remove(name);
        } else {
            box.setChecked(true);
            adapter.activity.groups.add(name);
        }
    }
}

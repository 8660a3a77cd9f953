/*
 * Toggles one repost entry when its row container is tapped. The checkbox inside the tapped view
 * sets the direction: if it is checked, it is unchecked and the entity is removed from the
 * adapter's selected list; otherwise it is checked and the entity is added. Afterwards the
 * callback gets onItemsSelected while anything stays selected, and onItemsCleared once the list is
 * empty.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.R;
import lorvilix.usion.entity.RepostEntity;

final class RepostItemClickListener implements View.OnClickListener {
    final RepostAdapter adapter;
    final RepostEntity entity;

    RepostItemClickListener(RepostAdapter adapter, RepostEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public final void onClick(View view) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.repost_checkbox);
        checkBox.setFocusable(false);
        checkBox.setClickable(false);
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            this.adapter.selected.remove(this.entity);
        } else {
            checkBox.setChecked(true);
            this.adapter.selected.add(this.entity);
        }
        if (this.adapter.selected.size() > 0) {
            this.adapter.callback.onItemsSelected();
        } else {
            this.adapter.callback.onItemsCleared();
        }
    }
}

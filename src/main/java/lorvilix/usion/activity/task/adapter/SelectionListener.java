/*
 * Holds selection state that SelectableTaskAdapter reads and CheckBoxClickListener changes; map
 * keys are String.valueOf(msg.getRowid()).
 */
package lorvilix.usion.activity.task.adapter;

import lorvilix.usion.entity.Msg;

import java.util.Map;

public interface SelectionListener {
    public void updateSelectionState(boolean flag);

    public Map<String, Msg> getSelectedMap();

    public void unselect(Msg msg);

    public void select(Msg msg);
}

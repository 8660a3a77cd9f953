/*
 * Manages the selected messages, held in a map keyed by string, and the flag that switches select
 * mode on and off.
 */
package lorvilix.usion.activity.muc.adapter;

import lorvilix.usion.entity.Msg;

import java.util.Map;

public interface SelectionCallback {

    void addSelection(Msg msg);

    Map<String, Msg> getSelectedMessages();

    void removeSelection(Msg msg);

    void setSelectMode(boolean selectMode);
}

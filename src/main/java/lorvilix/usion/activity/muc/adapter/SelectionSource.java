/*
 * Read-only access to the selected messages, keyed by string.
 */
package lorvilix.usion.activity.muc.adapter;

import lorvilix.usion.entity.Msg;

import java.util.Map;

public interface SelectionSource {

    Map<String, Msg> getSelectedMessages();
}

/*
 * Methods for keeping selected messages in a string-keyed map, adding or removing entries and
 * switching selection mode.
 */
package lorvilix.usion.activity.adapter;

import lorvilix.usion.entity.Msg;

import java.util.Map;

public interface MessageCallback {
	void addMessage(Msg msg);

	Map<String, Msg> getMessageMap();

	void removeMessage(Msg msg);

	void setSelectionMode(boolean enabled);
}

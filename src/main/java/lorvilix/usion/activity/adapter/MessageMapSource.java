/*
 * Gives access to a map from string keys to messages.
 */
package lorvilix.usion.activity.adapter;

import lorvilix.usion.entity.Msg;

import java.util.Map;

public abstract interface MessageMapSource {
    abstract Map<String, Msg> getMessageMap();
}

/*
 * Callback that receives the list of messages once a load finishes.
 */
package lorvilix.usion.activity.muc.adapter;

import lorvilix.usion.entity.Msg;

import java.util.List;

public interface MessagesLoadedListener {

    void onMessagesLoaded(List<Msg> list);
}

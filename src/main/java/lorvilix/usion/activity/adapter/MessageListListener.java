/*
 * Callback that receives a message list after it changes, as MessageFilter does after each
 * filtering pass.
 */
package lorvilix.usion.activity.adapter;

import lorvilix.usion.entity.Msg;

import java.util.List;

public abstract interface MessageListListener {
    void onMessagesChanged(List<Msg> msgs);
}

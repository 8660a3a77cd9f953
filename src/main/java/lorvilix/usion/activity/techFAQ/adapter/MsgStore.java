package lorvilix.usion.activity.techFAQ.adapter;

import lorvilix.usion.entity.Msg;

import java.util.Map;

/**
 * Holds messages in a String-keyed map, plus a loading flag.
 */
public interface MsgStore {
    void addMsg(Msg msg);

    Map<String, Msg> getMsgs();

    void removeMsg(Msg msg);

    void setConfirmEnabled(boolean enabled);
}

package lorvilix.usion.activity.techFAQ.adapter;

import lorvilix.usion.entity.Msg;

import java.util.Map;

/**
 * The messages picked in selection mode, keyed by row id, and the confirm button that acts on them.
 */
public interface MsgStore {
    void addMsg(Msg msg);

    Map<String, Msg> getMsgs();

    void removeMsg(Msg msg);

    void setConfirmEnabled(boolean enabled);
}

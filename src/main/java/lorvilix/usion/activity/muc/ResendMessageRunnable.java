/*
 * Resends a file message through the activity. If sending throws, it marks the message
 * Msg.STATUS[2], saves it under the room's name and refreshes the list on the UI thread.
 */
package lorvilix.usion.activity.muc;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class ResendMessageRunnable implements Runnable {
    final MultiUserChatActivity activity;
    private final Msg msg;

    ResendMessageRunnable(MultiUserChatActivity activity, Msg msg) {
        super();
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public final void run() {
        try {
            activity.sendFileMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
            activity.database.updateMessage(msg, ChatUtils.getUsernameFromJid(activity.roomJid));
            // Posting through runOnUiThread lets this runnable itself run off the UI thread.
            activity.runOnUiThread(new ResendNotifyRunnable(this));
        }
    }
}

/*
 * Cleans up after a voice message fails to play. If the failing player is the adapter's current
 * one, it unregisters the proximity sensor and hides the speaker toggle and overlay. It then
 * resets the row's icon and moves the highlight to the next unread message, whether or not the
 * player matched.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.media.MediaPlayer;
import android.widget.TextView;

import lorvilix.usion.entity.Msg;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final MessageListAdapter adapter;
    final TextView textView;
    final String rowid;
    final Msg message;
    final boolean isOutgoing;

    PlaybackErrorListener(MessageListAdapter adapter, TextView textView, String rowid, Msg message, boolean isOutgoing) {
        this.adapter = adapter;
        this.textView = textView;
        this.rowid = rowid;
        this.message = message;
        this.isOutgoing = isOutgoing;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == adapter.mediaPlayer) {
            adapter.audioPlayer.unregisterProximitySensor();
            adapter.audioPlayer.hideSpeakerToggle();
            adapter.audioPlayer.hideOverlay();
        }
        MessageListAdapter.showStoppedIcon(textView, rowid);
        adapter.highlightNextUnread(textView, message, isOutgoing);
        // Returning false tells MediaPlayer the error was not handled, so the player's completion
        // listener is also called.
        return false;
    }
}

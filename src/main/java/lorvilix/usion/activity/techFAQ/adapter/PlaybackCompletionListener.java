package lorvilix.usion.activity.techFAQ.adapter;

import android.media.MediaPlayer;
import android.widget.TextView;

import lorvilix.usion.entity.Msg;

/**
 * Playback completion: releases the shared player if matched, resets the icon for rowid, then
 * calls highlightNextUnread.
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MessageListAdapter adapter;
    final TextView textView;
    final String rowid;
    final Msg message;
    final boolean isOutgoing;

    PlaybackCompletionListener(MessageListAdapter adapter, TextView textView, String rowid, Msg message, boolean isOutgoing) {
        this.adapter = adapter;
        this.textView = textView;
        this.rowid = rowid;
        this.message = message;
        this.isOutgoing = isOutgoing;
    }

    public void onCompletion(MediaPlayer mp) {
        if (mp == adapter.mediaPlayer) {
            adapter.audioPlayer.unregisterProximitySensor();
            adapter.audioPlayer.hideSpeakerToggle();
            adapter.audioPlayer.hideOverlay();
        }
        // The icon is reset and highlightNextUnread is called whether or not the player matched.
        MessageListAdapter.showStoppedIcon(textView, rowid);
        adapter.highlightNextUnread(textView, message, isOutgoing);
    }
}

/*
 * When voice playback finishes, unregisters the activity's sensor and resets the icon on the given
 * text view through clearVoiceIcon.
 */
package com.lorvilix.fdmail.mailcompose;

import android.media.MediaPlayer;
import android.widget.TextView;

final class PlaybackCompletionListener implements android.media.MediaPlayer.OnCompletionListener {

    PlaybackCompletionListener(MailComposeActivity activity1, TextView textview) {
        activity = activity1;
        textView = textview;
    }

    public final void onCompletion(MediaPlayer mp) {
        MediaPlayer player = activity.mediaPlayer;
        activity.unregisterSensor();
        MailComposeActivity.clearVoiceIcon(textView);
    }

    final MailComposeActivity activity;
    final TextView textView;
}

/*
 * On a playback error, does the same cleanup as the completion listener: it unregisters the sensor
 * and clears the voice icon on the given text view.
 */
package com.lorvilix.fdmail.mailcompose;

import android.media.MediaPlayer;
import android.widget.TextView;

final class PlaybackErrorListener implements android.media.MediaPlayer.OnErrorListener {

    PlaybackErrorListener(MailComposeActivity activity1, TextView textview) {
        activity = activity1;
        textView = textview;
    }

    public final boolean onError(MediaPlayer mp, int what, int extra) {
        MediaPlayer player = activity.mediaPlayer;
        activity.unregisterSensor();
        MailComposeActivity.clearVoiceIcon(textView);
        // Returning false marks the error as unhandled, so MediaPlayer then calls its completion
        // listener, if one is set.
        return false;
    }

    final MailComposeActivity activity;
    final TextView textView;
}

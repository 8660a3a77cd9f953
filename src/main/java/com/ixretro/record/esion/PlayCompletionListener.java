/*
 * When playback reaches the end, stops proximity handling, which also puts sound back on the
 * speaker. It then restores the play icon and empties the progress ring.
 */
package com.ixretro.record.esion;

import android.media.MediaPlayer;

import com.ixretro.record.R;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    private final PlayClickListener playListener;

    PlayCompletionListener(PlayClickListener listener) {
        playListener = listener;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        playListener.button.unregisterSensor();
        playListener.playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_voice_play, 0, 0, 0);
        playListener.progress.setProgress(0, 0);
    }
}

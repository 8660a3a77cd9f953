/*
 * Toggles the local player dialog's playback according to its playing flag and swaps the play
 * button's background to match the new state.
 */
package com.lorvilix.fdmail;

import android.view.View;

/** The local player's play button: pauses while playing, plays (or resumes) otherwise. */
final class PlayButtonListener implements View.OnClickListener {
    final PlayLocalDialog dialog;

    PlayButtonListener(PlayLocalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.playing) {
            dialog.pause();
            // After pausing, the play icon shows again, so the next tap plays.
            dialog.playButton.setBackgroundResource(R.drawable.btn_play);
        } else {
            dialog.play();
            dialog.playButton.setBackgroundResource(R.drawable.mail_record_state_active);
        }
    }
}

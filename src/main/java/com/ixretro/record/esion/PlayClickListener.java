/*
 * Plays back the recorded file in the preview dialog, toggling between play and pause on each
 * click. The MediaPlayer is kept on the RecordButton, so the cancel, send and completion handlers
 * can stop and release it.
 */
package com.ixretro.record.esion;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.ixretro.record.R;

import java.io.IOException;

final class PlayClickListener implements View.OnClickListener {
  final RecordButton button;
  final Button playButton;
  final OvalProgress progress;

  PlayClickListener(RecordButton button, Button playButton, OvalProgress progress) {
    this.button = button;
    this.playButton = playButton;
    this.progress = progress;
  }

  @Override
  public final void onClick(View v) {
    // The player is built once, on the first click. If preparing fails, it is released and cleared
    // so the next click tries again.
    if (button.player == null) {
      button.player = new MediaPlayer();
      button.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      button.player.setOnCompletionListener(new PlayCompletionListener(this));
      boolean prepared = false;
      try {
        button.player.setDataSource(button.outputPath);
        button.player.prepare();
        // Replaces the recorded duration with the file's playback length in milliseconds, which
        // ProgressTask uses as the ring's total.
        button.recordDuration = button.player.getDuration();
        prepared = true;
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (SecurityException e) {
        e.printStackTrace();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (!prepared) {
        button.player.release();
        button.player = null;
        return;
      }
    }
    if (button.player.isPlaying()) {
      button.player.pause();
      playButton.setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.btn_voice_play, 0, 0, 0);
    } else {
      button.player.start();
      // The proximity sensor listens only during playback, so holding the phone to the ear moves
      // sound to the earpiece.
      button.registerSensor();

      playButton.setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.btn_voice_pause, 0, 0, 0);
      // The first progress update comes after 100 ms. Each ProgressTask then reposts itself while
      // playback runs, so pausing ends the chain and the next play starts a new one.
      new Handler().postDelayed(new ProgressTask(button, progress), 100);
    }
  }
}

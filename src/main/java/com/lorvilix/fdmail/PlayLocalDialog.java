/*
 * Plays a local audio file in a dialog with a seek bar, elapsed and total time labels, and a play
 * button. The constructor already prepares and starts the MediaPlayer and registers a proximity
 * listener. onStart then reads the duration, fills the labels and starts the progress thread, but
 * only if that preparation succeeded. The prepared flag decides whether play() just resumes or
 * rebuilds the player from audioPath. pause() and release() both unregister the proximity listener
 * and switch output back to the speaker.
 */
package com.lorvilix.fdmail;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixretro.util.LogUtil;

import java.io.IOException;

public final class PlayLocalDialog extends Dialog {
    /**
     * Created once per dialog and set to null by release(). After that, pause() and release() skip
     * it.
     */
    MediaPlayer player = new MediaPlayer();
    SeekBar seekBar;
    TextView totalView;
    TextView elapsedView;
    TextView titleView;
    ImageView playButton;
    /**
     * Starts true because playback begins in the constructor.
     */
    boolean playing = true;
    /**
     * True once prepare() has succeeded. It guards onStart and lets play() resume without
     * reloading the file.
     */
    boolean prepared = false;
    ImageView coverView;
    RelativeLayout controlsLayout;
    String title;
    private String audioPath;
    private SensorManager sensorManager;
    private AudioManager audioManager;
    private Sensor proximitySensor;
    private Context context;
    int sensorDelay;
    /**
     * Playback position in whole seconds; it is reset to 0 whenever the progress timer starts
     * fresh.
     */
    int positionSeconds = 0;
    /**
     * Track length in whole seconds, set in onStart from getDuration() / 1000. For example, 95400
     * ms gives 95.
     */
    int durationSeconds;
    Handler handler = new PlayProgressHandler(this);
    SensorEventListener proximityListener = new ProximityListener(this);

    public PlayLocalDialog(Context context, String audioPath, String title) {
        super(context, R.style.dialog);
        this.context = context;
        this.audioPath = audioPath;
        this.title = title;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorDelay = SensorManager.SENSOR_DELAY_UI;
        // Playback starts here, before the dialog is shown. If any step throws, prepared stays
        // false, the proximity listener is never registered, and onStart leaves the labels unset.
        try {
            player.reset();
            player.setDataSource(audioPath);
            player.prepare();
            player.start();
            prepared = true;
            LogUtil.e("PlayLocalDialog", "注册");
            sensorManager.registerListener(proximityListener, proximitySensor, sensorDelay);

        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Formats whole seconds as two-digit minutes and seconds. For example, 125 gives 02:05, and
     * 3600 gives 60:00 because minutes are not wrapped into hours.
     */
    static String formatTime(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * With resume true, positionSeconds is kept; otherwise counting restarts at 0. Each call
     * starts a new PlayProgressThread.
     */
    private void startProgressTimer(boolean resume) {
        if (!resume) {
            positionSeconds = 0;
        }
        new PlayProgressThread(this).start();
    }

    /**
     * A prepared player resumes where it paused. Otherwise the file is reloaded, the completion
     * listener is attached again, and playback starts from 0 with the seek bar max set to
     * durationSeconds.
     */
    public final void play() {
        playing = true;
        if (prepared) {// 定义了播放器已经prepare
            player.start(); // 播放
            startProgressTimer(true);
        } else {
            try {
                player.reset(); // 重置为初始状态
                player.setDataSource(audioPath);// 设置播放源
                player.setOnCompletionListener(new PlayCompletionListener(this));
                player.prepare();// 缓冲
                player.start();// 开始播放
                prepared = true;
                seekBar.setMax(durationSeconds);
                startProgressTimer(false);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * true puts the audio mode to normal and turns the speakerphone on. false turns the
     * speakerphone off and switches to communication mode for earpiece playback.
     */
    public final void setSpeakerMode(boolean state) {
        if (state) {
            LogUtil.e("PlayLocalDialog", "on");
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            LogUtil.e("PlayLocalDialog", "off");
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * The player is paused only if it is actually playing. The proximity listener is dropped
     * either way.
     */
    public final void pause() {
        playing = false;
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
        unregisterProximity();
    }

    /**
     * Sets player to null. Only pause() and release() check for null; the other methods use player
     * without that check.
     */
    public final void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        unregisterProximity();
    }

    /**
     * Also restores speaker output, so playback does not stay on the earpiece after the sensor
     * stops listening.
     */
    public final void unregisterProximity() {
        LogUtil.e("PlayLocalDialog", "取消注册");
        setSpeakerMode(true);
        sensorManager.unregisterListener(proximityListener, proximitySensor);
    }

    /**
     * Reuses the record dialog layout. Its alert and reset parts and the player controls are
     * hidden, and the cover image is shown instead.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_record);
        findViewById(R.id.dialog_alert_layout).setVisibility(View.GONE);
        findViewById(R.id.reset_tip_1).setVisibility(View.GONE);
        findViewById(R.id.reset_layout_2).setVisibility(View.GONE);

        coverView = (ImageView) findViewById(R.id.cover_play);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        totalView = (TextView) findViewById(R.id.total_time);
        elapsedView = (TextView) findViewById(R.id.current_time);
        titleView = (TextView) findViewById(R.id.dialog_record_textView_title);
        playButton = (ImageView) findViewById(R.id.play_btn);
        controlsLayout = (RelativeLayout) findViewById(R.id.player_control);
        controlsLayout.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        titleView.setText(title);

        playButton.setOnClickListener(new PlayButtonListener(this));

        coverView.setOnClickListener(new CoverClickListener(this));
        seekBar.setOnTouchListener(new SeekTouchListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekChangeListener(this));
        // Any dismiss of the dialog goes through PlayerReleaseDismissListener.
        this.setOnDismissListener(new PlayerReleaseDismissListener(this));
    }

    /**
     * Runs each time the dialog becomes visible, and returns early if the constructor failed to
     * prepare the player.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        if (!prepared) {
            return;
        }
        // Example: a 95400 ms track gives durationSeconds 95 and a total label of 01:35.
        durationSeconds = player.getDuration() / 1000;
        totalView.setText(formatTime(durationSeconds));
        seekBar.setSecondaryProgress(0);
        player.setOnCompletionListener(new PlayCompletionListener(this));
        prepared = true;
        // Passing false resets positionSeconds to 0 each time onStart runs.
        startProgressTimer(false);
        playButton.setBackgroundResource(R.drawable.mail_record_state_active);
        seekBar.setMax(durationSeconds);
        seekBar.setProgress(positionSeconds);
    }

}

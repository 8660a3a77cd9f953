/*
 * Records voice audio into timestamped mp4 files, plays the result back and hands its path and
 * length to a ResultCallback. onCreate starts recording at once; each pause stops the recorder,
 * and each resume records a new segment file listed in segments. The first press of the right
 * button stops recording, merges the segments with Mp4Merger if there was a pause, and switches
 * the middle button to playback; the second press submits. Boolean fields hold the state, and
 * onClick picks each button's action from them. Each stop path unregisters the proximity listener,
 * which turns the speakerphone back on.
 */
package com.lorvilix.fdmail;

import android.view.Window;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import lorvilix.usion.app.UsionApplication;

import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.ixretro.record.esion.Mp4Merger;
import com.ixretro.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RecordDialog extends Dialog implements android.view.View.OnClickListener {
  /**
   * One MediaPlayer from the constructor, reused for every playback; release sets it null.
   */
  MediaPlayer player;
  /**
   * Set once recording is finished, so the middle button plays the file instead of recording.
   */
  boolean inPlayback;
  Resources resources;
  TextView statusText; //录音状态
  RelativeLayout bottomLayout;
  /**
   * Set to -1 on a fresh prepare or when startPlayback(true) finds the player running, and to 0
   * just before replaying a completed file.
   */
  int seekTarget;
  ImageView statusIcon;
  ImageView backIcon; //退出按钮
  /**
   * True only until the first recording starts; onCreate clears it right away.
   */
  boolean idle;
  /**
   * Elapsed recording seconds while recording. Preparing playback replaces it with the file's
   * length in whole seconds, and submitRecording passes it on.
   */
  int seconds;
  Button rightButton;
  Button leftButton;
  /**
   * Seconds shown as the total; reset to 360 for each take and raised by formatTime in six-minute
   * blocks.
   */
  int maxSeconds = 360;
  TextView currentTimeText; //录音时间
  TextView totalTimeText;//总的时间
  SeekBar seekBar;
  /**
   * Set by the first press of the right button, so the next press submits.
   */
  boolean saving;
  boolean recording;
  /**
   * Paths of the files recorded since the last restart, in the order they were started.
   */
  List<String> segments;
  public boolean completed;
  File outputFile;
  /**
   * True while the player holds outputFile prepared; stopMedia clears it, so the next play loads
   * the file again.
   */
  boolean prepared;
  ResultCallback callback;
  /**
   * Set on pause; finishing then merges the segments, and re-recording deletes all of them rather
   * than only outputFile.
   */
  boolean hasPendingSegments;
  /**
   * Set on pause; the next startRecording releases and replaces the recorder, and startTimer then
   * continues the count and clears the flag.
   */
  boolean needsNewRecorder;
  Context context;
  /**
   * Rate passed to registerListener; 2 is SensorManager.SENSOR_DELAY_UI.
   */
  int sensorDelay;
  private final int recordLimit = 120;
  private SensorManager sensorManager;
  private Sensor proximitySensor;
  private AudioManager audioManager;
  private File outputDir;
  private MediaRecorder recorder;
  boolean sensorActive;
  Thread timerThread;
  SensorEventListener proximityListener;
  private final int msgTick;
  private final int msgDone;
  private final int msgError;
  private final int msgPlayProgress;
  Handler handler;

  public RecordDialog() {
    super(null, R.style.dialog);
    recording = false;
    idle = true;
    player = new MediaPlayer();
    inPlayback = false;
    saving = false;
    segments = new ArrayList<String>();
    completed = false;
    prepared = false;
    hasPendingSegments = false;
    needsNewRecorder = false;
    sensorActive = false;
    msgTick = 1;
    msgDone = 2;
    msgError = 3;
    msgPlayProgress = 4;
    handler = new PlayerHandler(this);
    proximityListener = new ProximitySensorListener(this);
  }

  public RecordDialog(Context dialogContext, ResultCallback resultCallback) {
    super(dialogContext, R.style.dialog);
    recording = false;
    idle = true;
    player = new MediaPlayer();
    inPlayback = false;
    saving = false;
    segments = new ArrayList<String>();
    completed = false;
    prepared = false;
    hasPendingSegments = false;
    needsNewRecorder = false;
    sensorActive = false;
    msgTick = 1;
    msgDone = 2;
    msgError = 3;
    msgPlayProgress = 4;
    handler = new PlayerHandler(this);
    proximityListener = new ProximitySensorListener(this);
    callback = resultCallback;
    context = dialogContext;
    sensorManager = (SensorManager) dialogContext.getSystemService(Context.SENSOR_SERVICE);
    audioManager = (AudioManager) dialogContext.getSystemService(Context.AUDIO_SERVICE);
    // Type 8 is Sensor.TYPE_PROXIMITY.
    proximitySensor = sensorManager.getDefaultSensor(8);
    sensorDelay = 2;
  }

  /**
   * Returns second as mm:ss and may raise maxSeconds. Example: 1500 gives 25 minutes and 0
   * seconds, so roundedMinutes stays 25; 25/6 is 4 and 25%6 is 1, making 5 blocks. Since 360 holds
   * one block, maxSeconds becomes 1800 and the text is "25:00".
   */
  String formatTime(int second) {
    int totalSeconds = second % 60;
    int totalMinutes = second / 60;
    int roundedMinutes = totalMinutes;
    if (second > 59 && totalSeconds != 0) {
      roundedMinutes++;
    }
    // widens maxSeconds to whole six-minute blocks
    int minutes = roundedMinutes / 6;

    if (roundedMinutes > 5 && roundedMinutes % 6 != 0) {
      minutes++;
    }
    if (minutes > maxSeconds / 60 / 6) {
      maxSeconds = minutes * 6 * 60;
    }
    return String.format("%02d:%02d", new Object[] { Integer.valueOf(totalMinutes), Integer.valueOf(totalSeconds)});
  }

  /**
   * Returns false when the path is missing or not a plain file; otherwise it calls delete and
   * returns true whatever delete reports.
   */
  public static boolean deleteFile(String path) {
    File file = new File(path);
    if (!file.isFile() || !file.exists()) {
      return false;
    } else {
      file.delete();
      return true;
    }
  }

  /**
   * The name is the local time to the second plus the extension. If that file already exists, the
   * time is moved on by a second until the name is free.
   */
  private File createOutputFile(String extension) {
    // outputDir must already be set, which startRecording does before it calls this.
    Time time = new Time();
    time.setToNow();
    String timeString = time.format("%Y%m%d%H%M%S");
    File outputFile2 = new File(outputDir, (new StringBuilder()).append(timeString).append(".").append(extension).toString());
    // Each clash adds 1000 ms, so the name for the next second is tried until one is free.
    while (outputFile2.exists()) {
      time.set(time.toMillis(false) + 1000L);
      timeString = time.format("%Y%m%d%H%M%S");
      outputFile2 = new File(outputDir, (new StringBuilder()).append(timeString).append(".").append(extension).toString());
    }
    return outputFile2;
  }

  final void startRecording() {
    // Every take starts from a six-minute total display.
    maxSeconds = 360;
    String audioDir;
    seekBar.setOnTouchListener(new BlockTouchListener(this));
    // "mounted" is Environment.MEDIA_MOUNTED; returning here leaves recording unchanged, and the
    // middle button checks that flag afterwards.
    if (!Environment.getExternalStorageState().equals("mounted")) {
      Toast.makeText(context, "没有找到SD存储卡", Toast.LENGTH_LONG).show();
      return;
    }

    audioDir = UsionApplication.audioDir;
    outputDir = new File(audioDir);
    if (!outputDir.exists()) {
      outputDir.mkdirs();
    }

    // After a pause, needsNewRecorder forces a fresh recorder; reset returns a reused one to its
    // initial state so it can be configured again.
    if (recorder == null) {
      recorder = new MediaRecorder();
    } else {
      if (needsNewRecorder) {
        recorder.release();
        recorder = new MediaRecorder();
      }
      recorder.reset();
    }

    // MIC source, MPEG_4 container and AAC encoder. MediaRecorder needs the source before the
    // format, and the format before the encoder and output file, all before prepare.
    recorder.setAudioSource(1);
    recorder.setOutputFormat(2);
    recorder.setAudioEncoder(3);
    outputFile = createOutputFile("mp4");
    recorder.setOutputFile(outputFile.getPath());
    try {
      // A failed prepare clears recording and stops media, which also unregisters the sensor and
      // turns the speaker on.
      recorder.prepare();
    } catch (IllegalStateException illegalstateexception2) {
      illegalstateexception2.printStackTrace();
      recording = false;
      stopMedia();
      return;
    } catch (IOException ioexception1) {
      ioexception1.printStackTrace();
      recording = false;
      stopMedia();
      return;
    }

    // A failed start is logged, recording is cleared and the path is not added to segments.
    try {
      recorder.start();
    } catch (Exception exception) {
      exception.printStackTrace();
      recording = false;
      return;
    }
    recording = true;
    // The path is listed only after a successful start, so later merges and deletes see only
    // started takes.
    segments.add(outputFile.getPath());
    return;

  }

  /**
   * Makes the seek bar draggable again and starts a PlayTickThread only if the player is actually
   * playing, so a failed prepare starts no thread; first=true then resets seekTarget to -1.
   */
  private void startPlayback(boolean first) {
    seekBar.setOnTouchListener(new SeekBarTouchListener(this));
    if (player.isPlaying()) {
      if (first) {
        seekTarget = -1;
      }
      new PlayTickThread(this).start();
    }
  }

  /**
   * Does nothing unless recording is set, so it must follow a successful startRecording. A fresh
   * take starts the count at -1. After a pause it steps seconds back by one and clears
   * needsNewRecorder, which startRecording must read first.
   */
  final void startTimer() {
    if (recording) {
      if (!needsNewRecorder) {
        seconds = -1;
      } else {
        seconds--;
        needsNewRecorder = false;
      }
      timerThread = new ElapsedTimerThread(this);
      timerThread.start();
    }
  }

  /**
   * Stops the recorder only while recording is set, so callers clear that flag afterwards; the
   * player is stopped and marked unprepared whenever it exists.
   */
  final void stopMedia() {
    unregisterSensor();
    if (recorder != null && recording) {
      recorder.stop();
    }
    if (player != null) {
      prepared = false;
      player.stop();
      inPlayback = false;
    }
  }

  /**
   * Unlike release, keeps the player for reuse: it is stopped and reset only if playing, and
   * pending msgPlayProgress messages are dropped. An active recorder is stopped and released, and
   * recording is cleared.
   */
  final void closeMedia() {
    LogUtil.e("recordDialog", "Close Media");
    if (player != null) {
      if (player.isPlaying()) {
        player.stop();
        player.reset();
      }
      handler.removeMessages(msgPlayProgress);
    }
    if (recording) {
      recording = false;
      recorder.stop();
      recorder.reset();
      recorder.release();
    }
    unregisterSensor();
  }

  /**
   * Hands the absolute path and seconds to the callback, then dismisses; seconds is the playback
   * length if the file was prepared, or else the recorded count.
   */
  final void submitRecording() {
    String path = outputFile.getAbsolutePath();
    outputFile.getName();
    callback.handleResult(path, seconds);
    dismiss();
  }

  /**
   * Deletes each listed file that still exists; the list itself is not cleared here.
   */
  final void deleteSegments() {
    for (int i = 0; i < segments.size(); i++) {
      File file = new File(segments.get(i));
      if (file.exists()) {
        file.delete();
      }
    }

  }

  private void registerSensor() {
    LogUtil.e("PlayLocalDialog", "取消注册");
    sensorManager.registerListener(proximityListener, proximitySensor, sensorDelay);
  }

  private void unregisterSensor() {
    LogUtil.e("RecordDialog", "取消注册");
    // Every stop path comes through here, so each one also switches the speakerphone on and the
    // audio mode to normal.
    setSpeakerphone(true);
    sensorManager.unregisterListener(proximityListener, proximitySensor);
  }

  // discards the current take and starts recording again
  void restartRecording() {
    totalTimeText.setText("00:00");
    currentTimeText.setText("00:00");
    setStatus(resources.getString(R.string.mail_record_ready), R.drawable.mail_record_state_idle, resources.getString(R.string.mail_record_close), resources.getString(R.string.mail_record_finish));
    inPlayback = false;
    saving = false;
    idle = false;
    // Runs while recording may still be set, so an active recorder is stopped before its files are
    // deleted.
    stopMedia();
    // After a pause every segment is deleted; otherwise only outputFile is.
    if (hasPendingSegments) {
      deleteSegments();
    } else {
      deleteFile(outputFile.getAbsolutePath());
    }
    recording = false;
    // Interrupts the old timer and waits 100 ms so it can end before a new one starts.
    if (timerThread != null) {
      timerThread.interrupt();
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    segments.clear();
    // recording was cleared above, so wasStopped is true and a new timer starts if the take
    // begins.
    boolean wasStopped = !recording;
    recording = true;
    startRecording();
    if (wasStopped) {
      startTimer();
    }
    // Set after startTimer, so the count starts from 0 whichever value startTimer chose.
    seconds = 0;
    // formatTime(360) gives "06:00"; six minutes make exactly one block, so maxSeconds stays 360.
    totalTimeText.setText(formatTime(maxSeconds));
    setStatus(resources.getString(R.string.mail_record_recording), R.drawable.mail_record_state_active, resources.getString(R.string.mail_record_again), resources.getString(R.string.mail_record_finish));
  }

  //销毁播放器
  public final void release() {
    // Unlike closeMedia, this also releases the player and sets it null, and it releases the
    // recorder even when not recording.
    LogUtil.e("recordDialog", "Close Media");
    if (player != null) {
      if (player.isPlaying()) {
        player.stop();
        player.reset();
      }
      handler.removeMessages(msgPlayProgress);
      player.release();
      player = null;
    }
    if (recording) {
      recording = false;
      recorder.stop();
      recorder.reset();
      recorder.release();
    }
    if (recorder != null) {
      recorder.release();
    }
    unregisterSensor();
  }

  //设置状态：
  public final void setStatus(String status, int iconResId, String leftText, String rightText) {
    // Most state changes go through this one call: the icon background, the status text, then the
    // left and right button labels.
    statusIcon.setBackgroundResource(iconResId);
    statusText.setText(status);
    leftButton.setText(leftText);
    rightButton.setText(rightText);
  }

  //设置扬声器
  public final void setSpeakerphone(boolean isOnline) {
    // Turning the speaker off also switches the audio mode to in-communication. Turning it on sets the
    // mode back to normal.
    if (isOnline) {
      LogUtil.e("RecordDialog", "开启扬声器");
      audioManager.setSpeakerphoneOn(true);
      audioManager.setMode(AudioManager.MODE_NORMAL);
    } else {
      LogUtil.e("RecordDialog", "关闭扬声器");
      audioManager.setSpeakerphoneOn(false);
      audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }
  }

  /**
   * Routes the back icon, the middle status icon and the left and right buttons, each case reading
   * the state flags to pick its action.
   */
  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.dialog_record_imv_closeRecord:
        // A recorded file that exists needs confirmation through DialogOkCallback; with none, the
        // dialog closes at once.
        if (outputFile != null) {
          if (outputFile.exists()) {
            new AlertDialogBuilder(context).setMessage(context.getResources().getString(R.string.mail_record_discard)).setPositiveText(R.string.prompt).setOnConfirmListener(new DialogOkCallback(this)).build().display();
          } else {
            dismiss();
          }
        } else {
          dismiss();
        }
        break;
      case R.id.dialog_list_edit_image_base_imgbtn: //中间栏的点击事件
        // Outside playback the middle button starts or pauses recording; in playback it pauses a
        // playing file, or else starts or resumes it.
        if (!inPlayback) {
          if (!recording) {
            startRecording();
            // startRecording may fail, for example with no SD card, and then leaves recording
            // false; the status is left unchanged.
            if (!recording) {
              break;
            }
            startTimer();
            setStatus(resources.getString(R.string.mail_record_recording), R.drawable.mail_record_state_active, resources.getString(R.string.mail_record_again), resources.getString(R.string.mail_record_finish));
            recording = true;
            idle = false;
          } else if (recording) {
            setStatus("暂停录音", R.drawable.mail_record_state_idle, resources.getString(R.string.mail_record_again), resources.getString(R.string.mail_record_finish));
            // Both flags make the next start use a new recorder and continue the count, and they
            // mark the take for merging.
            hasPendingSegments = true;
            needsNewRecorder = true;
            stopMedia();
            recording = false;
            idle = false;
          }
        } else if (player.isPlaying()) {
          // Pausing clears completed, so the next play press resumes without setting seekTarget to
          // 0.
          completed = false;
          if (player.isPlaying()) {
            player.pause();
          }
          setStatus(resources.getString(R.string.mail_record_paused), R.drawable.mail_record_state_idle, resources.getString(R.string.mail_record_again), resources.getString(R.string.mail_record_upload));
        } else {
          if (outputFile != null && !recording) {
            // A prepared player resumes. Otherwise outputFile is loaded, and its length in whole
            // seconds (65432 ms gives 65) becomes seconds and the seek bar max.
            if (prepared) {
              player.start();
              registerSensor();
            } else {
              try {
                player.reset();
                player.setDataSource(outputFile.getAbsolutePath());
                player.setOnCompletionListener(new CompletionListener(this));
                player.prepare();
                seconds = player.getDuration() / 1000;
                seekBar.setMax(seconds);
                player.start();
                registerSensor();
                prepared = true;
                seekTarget = -1;
              } catch (IllegalArgumentException illegalargumentexception) {
                illegalargumentexception.printStackTrace();
              } catch (IllegalStateException illegalstateexception) {
                illegalstateexception.printStackTrace();
              } catch (IOException ioexception) {
                ioexception.printStackTrace();
              }
            }
          }
          // After completion, seekTarget is set to 0 first, though startPlayback(true) sets it to
          // -1 again if the player is playing.
          if (completed) {
            seekTarget = 0;
            startPlayback(true);
          } else {
            startPlayback(false);
          }
          setStatus(resources.getString(R.string.mail_record_playing), R.drawable.mail_record_state_active, resources.getString(R.string.mail_record_again), resources.getString(R.string.mail_record_upload));
        }
        break;
      case R.id.dialog_list_edit_text_record_yes: //重录  左边按钮
        // From idle the left button starts recording directly; otherwise it first asks to discard
        // through PlayerResumeCallback.
        if (idle) {
          startRecording();
          startTimer();
          setStatus(resources.getString(R.string.mail_record_recording), R.drawable.mail_record_state_active, resources.getString(R.string.mail_record_again), resources.getString(R.string.mail_record_finish));
          idle = false;
        } else {
          new AlertDialogBuilder(context).setMessage(context.getResources().getString(R.string.mail_record_discard)).setPositiveText(R.string.prompt).setOnConfirmListener(new PlayerResumeCallback(this)).build().display();
        }
        break;
      case R.id.dialog_list_edit_text_record_no: //右侧取消按钮
        if (idle) {
          dismiss();
          // recording is forced true so stopMedia also stops the recorder, then cleared.
          recording = true;
          stopMedia();
          recording = false;
        } else { //正在录音界面

          // First press after recording: stop, show the stopped status and switch the middle
          // button to playback.
          if (!saving) {//录音界面
            stopMedia();
            recording = false;
            setStatus(resources.getString(R.string.mail_record_stopped), R.drawable.mail_record_state_idle, resources.getString(R.string.mail_record_again), resources.getString(R.string.mail_record_upload));
            saving = true;
            inPlayback = true;
            // Only a take paused at least once has segments to merge; otherwise outputFile is
            // already the single recording.
            if (hasPendingSegments) {
              List<String> segs = segments;
              System.out.println("getInputCollection");
              // outputFile now points to the merged file. If the merge fails, it is only logged
              // and the segments are kept.
              outputFile = createOutputFile("mp4");
              try {
                if (!outputFile.exists()) {
                  outputFile.createNewFile();
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
              try {
                Mp4Merger.merge(segs, outputFile.getPath());
                deleteSegments();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            hasPendingSegments = false;
            needsNewRecorder = false;
            recording = false;
            // 2 equals msgDone, sent to PlayerHandler.
            handler.sendEmptyMessage(2);
          } else {

            // Second press: stop any playback, then submit the file, or ask first when recording
            // is still set.
            if (outputFile != null) {
              if (player.isPlaying()) {
                closeMedia();
              }
              if (!recording) {
                submitRecording();
                closeMedia();
              } else {
                new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("是否停止录音并上传？")
                    .setPositiveButton("确定",
                        new PlayerActionClickListener(this))
                    .setNegativeButton("取消",
                        new ShareFileClickListener(this)).show();
              }
            } else {
              closeMedia();
            }
            dismiss();
          }
        }
        break;
      default:
        break;
    }
  }

  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must precede setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_record);
    setCancelable(true);
    bottomLayout = (RelativeLayout) findViewById(R.id.dialog_record_rela_title);
    bottomLayout.setVisibility(View.GONE);

    statusText = (TextView) findViewById(R.id.dialog_list_edit_text_base_title);
    currentTimeText = (TextView) findViewById(R.id.dialog_list_edit_text_base_nowtime);
    totalTimeText = (TextView) findViewById(R.id.dialog_list_edit_text_base_alltime);
    statusIcon = (ImageView) findViewById(R.id.dialog_list_edit_image_base_imgbtn);
    seekBar = (SeekBar) findViewById(R.id.dialog_list_edit_progressbar);
    leftButton = (Button) findViewById(R.id.dialog_list_edit_text_record_yes);
    rightButton = (Button) findViewById(R.id.dialog_list_edit_text_record_no);
    backIcon = (ImageView) findViewById(R.id.dialog_record_imv_closeRecord);
    backIcon.setVisibility(View.VISIBLE);

    // Needs the context from the two-argument constructor.
    resources = context.getResources();
    statusText.setText(resources.getString(R.string.mail_record_ready));
    totalTimeText.setText("00:00");
    currentTimeText.setText("00:00");
    leftButton.setText(resources.getString(R.string.mail_record_close));
    rightButton.setText("关　　闭");
    seekBar.setSecondaryProgress(0);
    seekBar.setProgress(0);

    // Recording starts as soon as the dialog is created, so idle is false from here on.
    startRecording();
    startTimer();
    setStatus(resources.getString(R.string.mail_record_recording), R.drawable.mail_record_state_active, resources.getString(R.string.mail_record_again), resources.getString(R.string.mail_record_finish));
    idle = false;

    backIcon.setOnClickListener(this);
    rightButton.setOnClickListener(this);
    leftButton.setOnClickListener(this);
    statusIcon.setOnClickListener(this);
    seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    setOnDismissListener(new DismissListener(this));
  }
}

/*
 * Implements a press-and-hold voice recorder button. Pressing opens a dialog and starts an AAC
 * MPEG-4 recording under saveDir. Dragging up reveals listen, continue and delete zones, and
 * releasing ends the take according to the zone last highlighted. Pause ends the current segment
 * file and resume starts a new one, with each started segment kept in recordedFiles so a stop
 * after a resume can merge them. The package's listener classes read and write its fields
 * directly, so the timing fields, flags, recorder and player are shared state across them.
 * Finished takes reach the RecordCallback as a path and whole seconds.
 */
package com.ixretro.record.esion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ClipDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixretro.record.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音录制按钮
 */
public class RecordButton extends Button {
  Context context;
  /**
   * Labels shown while held and after release. init falls back to fixed defaults when the
   * attributes are missing.
   */
  String pressedText;
  String releasedText;
  /**
   * Paths of the segments started since the last reset, in recording order, which is the order
   * Mp4Merger joins them.
   */
  List<String> recordedFiles = new ArrayList<String>();
  /**
   * Set once a paused take is resumed, telling StopClickListener that several segments need
   * merging.
   */
  boolean resumed = false;
  /**
   * True between pauseRecording and resumeRecording. While it is true, finishRecording measures up
   * to pauseTime instead of now.
   */
  boolean paused = false;
  /**
   * The current MediaRecorder, null while no segment is recording. AmplitudeThread stops when it
   * sees null.
   */
  MediaRecorder recorder;
  /**
   * Preview player, created by PlayClickListener and released and nulled by the cancel and send
   * listeners.
   */
  protected MediaPlayer player;
  TextView listenText;
  TextView continueText;
  TextView deleteText;
  TextView durationText;
  TextView manageText;
  /**
   * Which swipe zone the finger is over. These are set during ACTION_MOVE and read by
   * finishRecording to decide the take's outcome.
   */
  boolean deleteHighlighted;
  boolean listenHighlighted;
  boolean continueHighlighted;
  int pressedTextColor;
  int releasedTextColor;
  int pressedBackground;
  int releasedBackground;
  private SensorManager sensorManager;
  private AudioManager audioManager;
  private Sensor proximitySensor;
  int sensorDelay;
  private Dialog recordDialog;
  /**
   * recordView belongs to this instance. pressureDrawable is static, so all instances share it.
   * Each showRecordDialog rebinds it, and AmplitudeHandler reaches the meter through the class.
   */
  private View recordView;
  static ClipDrawable pressureDrawable;
  private RelativeLayout recordLayout;
  private LinearLayout opsLayout;
  private AmplitudeThread amplitudeThread;
  Button pauseContinueButton;
  private Button stopButton;
  /**
   * Directory for new recordings. While it is null, touches start nothing.
   */
  private String saveDir = null;
  /**
   * Y of the initial press, compared with later moves to detect an upward swipe.
   */
  float touchDownY = 0;
  /**
   * Start of the current segment, reset on each dialog open and each resume.
   */
  long startTime;
  /**
   * Milliseconds recorded in earlier segments, added to the current segment's time.
   */
  long elapsedBeforePause = 0;
  /**
   * When the last pause happened, so time spent paused is not counted.
   */
  long pauseTime = 0;
  /**
   * Total milliseconds of the take, updated by each amplitude tick and recomputed in
   * finishRecording. PlayClickListener later overwrites it with the file's playback length.
   */
  long recordDuration;
  /**
   * Path of the file most recently started or produced by a merge, which is what callbacks
   * receive.
   */
  String outputPath = null;
  /**
   * 录制回调
   */
  RecordCallback callback;
  /**
   * 录音的时长等于 [当前(或暂停)时间 - 开始录音的时间] + [暂停前录音的时长]
   */
  Handler amplitudeHandler;
  /**
   * Dismissing the recording dialog by any route releases the recorder through this listener.
   */
  private DialogInterface.OnDismissListener dismissListener = new DismissListener(
      this);
  SensorEventListener sensorListener = new ProximityListener(this);

  public RecordButton(Context context) {
    super(context);
    init(context, null);
  }

  public RecordButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public RecordButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    // Created on the thread building the view, so amplitude messages from the polling thread are
    // handled on that thread's looper.
    amplitudeHandler = new AmplitudeHandler(this);
    // init config
    TypedArray arr = context.obtainStyledAttributes(attrs,
        R.styleable.RecordButton);
    pressedText = arr.getString(R.styleable.RecordButton_recordDownText);
    releasedText = arr.getString(R.styleable.RecordButton_recordUpText);

    Resources resources = context.getResources();
    pressedTextColor = arr
        .getColor(R.styleable.RecordButton_recordDownTextColor,
                  resources.getColor(R.color.record_white));
    releasedTextColor = arr.getColor(
        R.styleable.RecordButton_recordUpTextColor,
        resources.getColor(R.color.record_button_pressed));

    pressedBackground = arr.getResourceId(
        R.styleable.RecordButton_recordDownBackground,
        R.drawable.shape_send_pressed);
    releasedBackground = arr.getResourceId(
        R.styleable.RecordButton_recordUpBackground,
        R.drawable.shape_send_normal);

    // Recycled only after every attribute has been read, because the TypedArray cannot be used
    // afterwards.
    arr.recycle();
    if (pressedText == null) {
      pressedText = "松开发送";
    }
    if (releasedText == null) {
      releasedText = "按住说话";
    }
    sensorManager = (SensorManager) context
        .getSystemService(Context.SENSOR_SERVICE);
    audioManager = (AudioManager) context
        .getSystemService(Context.AUDIO_SERVICE);
    proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    sensorDelay = SensorManager.SENSOR_DELAY_UI;
    this.context = context;
  }

  /**
   * 格式化时间
   */
  static String formatDuration(final long duration) {
    // Takes whole seconds. For 75, the minute is 1 and the second 15, printed with the minute
    // space-padded to width two as 1'15''. For 45, the result is 45'' with no minute part.
    long min = duration > 59 ? duration / 60 : 0;
    long second = duration % 60;
    if (min > 0) {
      return String.format(Locale.getDefault(), "%2d'%02d''", min, second);
    } else {
      return String.format(Locale.getDefault(), "%02d''", second);
    }
  }

  /**
   * Each call opens a new recording dialog and starts a new segment. reRecord is true when
   * reopened from the preview's cancel, which shows the pause and stop controls at once instead of
   * the swipe hint.
   */
  void showRecordDialog(boolean reRecord) {
    // Set before recording starts, so the first amplitude tick measures from this dialog's
    // opening.
    startTime = System.currentTimeMillis();
    recordDialog = new Dialog(getContext(), R.style.dialog);
    recordDialog.setCancelable(false);
    recordDialog.setCanceledOnTouchOutside(false);
    recordView = View.inflate(getContext(), R.layout.record, null);
    pressureDrawable = (ClipDrawable) ((ImageView) recordView
        .findViewById(R.id.voice_preasure_iv)).getBackground();
    recordDialog.setContentView(recordView, new WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT));
    recordDialog.setOnDismissListener(dismissListener);
    recordDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

    durationText = (TextView) recordView
        .findViewById(R.id.voice_recoding_msg_tv);
    recordLayout = (RelativeLayout) recordView.findViewById(R.id.rl_record);
    opsLayout = (LinearLayout) recordView.findViewById(R.id.ll_ops);
    pauseContinueButton = (Button) recordView
        .findViewById(R.id.btn_pause_continue_record);
    stopButton = (Button) recordView.findViewById(R.id.btn_stop_record);

    listenText = (TextView) recordView.findViewById(R.id.voice_listen_msg_tv);
    continueText = (TextView) recordView
        .findViewById(R.id.voice_continue_msg_tv);
    deleteText = (TextView) recordView.findViewById(R.id.voice_delete_msg_tv);
    manageText = (TextView) recordView.findViewById(R.id.voice_upglide_manage);

    pauseContinueButton.setOnClickListener(new PauseContinueListener(this));
    stopButton.setOnClickListener(new StopClickListener(this));

    // The dialog is shown only when the recorder started. Otherwise a zero-length file at
    // outputPath is removed and a failure toast is shown.
    if (startRecording()) {
      if (reRecord) {
        recordLayout.setVisibility(View.VISIBLE);
        opsLayout.setVisibility(View.GONE);
        pauseContinueButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.VISIBLE);
        manageText.setVisibility(View.GONE);
      } else {
        manageText.setVisibility(View.VISIBLE);
      }
      recordDialog.show();
    } else {
      File file = new File(outputPath);
      if (file.length() == 0) {
        file.delete();
        Toast.makeText(getContext(), R.string.esion_record_fail,
                       Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Called on finger release and from the stop button. The zone flags set during the swipe pick
   * the outcome, checked in this order: continue, delete, too short, listen, then send.
   */
  final void finishRecording() {
    // Releasing over continue keeps recording and switches the dialog to the layout with pause and
    // stop buttons, instead of ending the take.
    if (continueHighlighted) {
      recordLayout.setVisibility(View.VISIBLE);
      opsLayout.setVisibility(View.GONE);
      pauseContinueButton.setVisibility(View.VISIBLE);
      stopButton.setVisibility(View.VISIBLE);
      manageText.setVisibility(View.GONE);
    } else {
      // A new list replaces the old one, so the segment paths are forgotten here, but their files
      // are not deleted.
      recordedFiles = new ArrayList<String>();
      releaseRecorder();
      // Dismissing also triggers DismissListener, whose second releaseRecorder finds nothing left
      // to release.
      recordDialog.dismiss();
      if (deleteHighlighted) {
        deleteHighlighted = false;
        new File(outputPath).delete();
      } else {
        // While paused, time stops at pauseTime. A start of 1000, a pause at 4500 and 2000 from
        // earlier segments give 5500 ms.
        if (paused) {
          recordDuration = pauseTime - startTime + elapsedBeforePause;
        } else {
          recordDuration = System.currentTimeMillis() - startTime
              + elapsedBeforePause;
        }
        // Takes under two seconds are discarded along with their file.
        if (recordDuration < 2000) {
          recordedFiles.clear();
          Toast.makeText(getContext(), "时间太短！", Toast.LENGTH_SHORT).show();
          new File(outputPath).delete();
        } else if (listenHighlighted) {
          recordedFiles.clear();
          listenHighlighted = false;
          View playDialogView = LayoutInflater.from(getContext()).inflate(
              R.layout.record_dialog, null);
          final Dialog playDialog = new Dialog(getContext(), R.style.dialog);
          playDialog.setContentView(playDialogView);
          WindowManager.LayoutParams params = playDialog.getWindow()
              .getAttributes();
          // The dialog width is three quarters of the screen, for example 810 px on a 1080 px
          // display.
          params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);
          OvalProgress ovalProgress = (OvalProgress) playDialogView
              .findViewById(R.id.ovalProgress);
          final Button btnPlay = (Button) playDialogView
              .findViewById(R.id.btn_play);
          Button btnOk = (Button) playDialogView.findViewById(R.id.btn_ok);
          Button btnCancel = (Button) playDialogView
              .findViewById(R.id.btn_cancel);

          // The play button shows the length, so 5500 ms reads as 05''.
          btnPlay.setText(formatDuration(recordDuration / 1000));

          btnPlay.setOnClickListener(new PlayClickListener(this, btnPlay,
                                                           ovalProgress));
          btnCancel.setOnClickListener(new CancelClickListener(this, playDialog));
          btnOk.setOnClickListener(new SendClickListener(this, playDialog));

          playDialog.setCancelable(false);
          playDialog.setCanceledOnTouchOutside(false);
          playDialog.show();
        } else {
          recordedFiles.clear();
          File file = new File(outputPath);
          // A zero-length file means the recorder wrote nothing, so it is dropped with a failure
          // toast instead of being reported.
          if (file.length() == 0) {
            file.delete();
            Toast.makeText(getContext(), R.string.esion_record_fail,
                           Toast.LENGTH_SHORT).show();
          } else {
            if (callback != null) {
              // The duration is truncated to whole seconds, so 5500 ms is reported as 5.
              callback.onRecordFinished(outputPath,
                                        (int) (recordDuration / 1000));
            }
          }
        }
      }
    }
  }

  /**
   * Starts a new segment and returns false on any failure, after releasing a partly set up
   * recorder.
   */
  private boolean startRecording() {
    boolean isSuccess = true;
    try {
      recorder = new MediaRecorder();
      // Source, format and encoder are set in the order MediaRecorder requires, before prepare and
      // start.
      recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
      // Each segment gets its own file under saveDir, named by the current millisecond.
      outputPath = saveDir + "/" + System.currentTimeMillis() + ".mp4";
      recorder.setOutputFile(outputPath);
      recorder.prepare();
      recorder.start();
      // Only a segment that actually started is listed for merging.
      recordedFiles.add(outputPath);
      // A fresh polling thread per segment, because releaseRecorder stops the previous one.
      amplitudeThread = new AmplitudeThread(this);
      amplitudeThread.start();
    } catch (Exception e) {
      isSuccess = false;
      if (recorder != null) {
        recorder.release();
        recorder = null;
      }
      e.printStackTrace();
    }
    return isSuccess;
  }

  /**
   * Stops polling and ends the current segment. Each step checks for null, so a repeated call does
   * nothing more.
   */
  final void releaseRecorder() {
    try {
      if (amplitudeThread != null) {
        // Polling is told to stop before the recorder goes away, and the thread also exits on
        // seeing recorder null.
        amplitudeThread.stopPolling();
        amplitudeThread = null;
      }
      if (recorder != null) {
        try {
          // stop can throw, so releasing and clearing the field run in finally regardless.
          recorder.stop();
        } finally {
          recorder.release();
          recorder = null;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 删除录音文件
   */
  private void deleteRecordedFiles() {
    // Deletes each listed segment file that still exists, without clearing the list.
    for (int i = 0; i < recordedFiles.size(); i++) {
      File file = new File(recordedFiles.get(i));
      if (file.exists()) {
        file.delete();
      }
    }
  }

  //////////////////////////////////////////////公共方法/////////////////////////////////////////////////////

  public final String getOutputPath() {
    return outputPath;
  }

  public final void setCallback(RecordCallback callback) {
    this.callback = callback;
  }

  public final void setSaveDir(String saveDir) {
    this.saveDir = saveDir;
  }

  /**
   * Writes the merged result to a new path, which becomes outputPath. The segment files are
   * deleted afterwards, only if the merge succeeded.
   */
  public final void mergeAndSave(List<String> recordedFiles) {
    // From here on outputPath names the merged file. If merging fails it stays empty or absent,
    // and finishRecording then deletes it as a failed recording.
    outputPath = saveDir + "/" + System.currentTimeMillis() + ".mp4";
    File file = new File(outputPath);
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    try {
      Mp4Merger.merge(recordedFiles, outputPath);
      deleteRecordedFiles();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void setSpeakerOn(boolean on) {
    if (on) {
      // Speaker on uses normal mode. Off switches to communication mode so sound comes from the
      // earpiece.
      audioManager.setSpeakerphoneOn(true);
      audioManager.setMode(AudioManager.MODE_NORMAL);
    } else {
      audioManager.setSpeakerphoneOn(false);
      audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }
  }

  public final long getRecordDuration() {
    return recordDuration;
  }

  /**
   * Pausing ends the segment file entirely, so resuming later records into a new file.
   */
  public final void pauseRecording() {
    releaseRecorder();
    pauseTime = System.currentTimeMillis();
    paused = true;
  }

  public final void resumeRecording() {
    startTime = System.currentTimeMillis();
    // Earlier time comes from recordDuration as last written by an amplitude tick, for example
    // 3200 ms, so the timer continues from the value on screen.
    elapsedBeforePause = recordDuration;
    startRecording();
    // Marks that more than one segment may exist, so stop will merge.
    resumed = true;
    paused = false;
  }

  public final void registerSensor() {
    sensorManager.registerListener(sensorListener, proximitySensor, sensorDelay);
  }

  public final void unregisterSensor() {
    // The speaker is restored before unregistering, so sound is not left on the earpiece.
    setSpeakerOn(true);
    sensorManager.unregisterListener(sensorListener, proximitySensor);
  }

  //////////////////////////////////////////////重写父类的方法/////////////////////////////////////////////////////
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every event reaches performClick and the callback's onTouch, even when recording is
    // disabled.
    this.performClick();
    if (callback != null) {
      callback.onTouch();
    }
    //如果没设置 Audio 存储路径，则无效
    if (saveDir == null) {
      // Returning false on the initial press stops this gesture's later events from reaching the
      // button.
      return false;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchDownY = event.getY();
        setText(pressedText);
        setTextColor(pressedTextColor);
        setBackgroundResource(pressedBackground);
        // Pressing opens the dialog and starts recording in swipe mode.
        showRecordDialog(false);
        break;

      case MotionEvent.ACTION_MOVE:
        // Keeps parents such as scrolling lists from taking over the gesture while the finger
        // slides.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (recordDialog.isShowing()) {
          float y = getContext().getResources()
              .getDimension(R.dimen.height_list_item);
          float touchX = event.getX();
          float touchY = event.getY();
          // Touches above the button have negative y in view coordinates, and the zone test
          // compares the absolute value.
          touchY = Math.abs(touchY);
          // A swipe upward farther than the height_list_item dimension swaps the timer layout for
          // the listen, continue and delete zones. Sliding back down swaps them again.
          if ((touchDownY - event.getY()) > y) {
            recordLayout.setVisibility(View.GONE);
            opsLayout.setVisibility(View.VISIBLE);
          } else {
            opsLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
          }
          int location[] = new int[2];
          opsLayout.getLocationOnScreen(location);
          // The zone origin is opsLayout's screen x minus the button's left edge, and its screen y
          // minus the button's height. The button-relative touch is compared against this origin.
          int l = location[0] - getLeft();
          int t = location[1] - getHeight();
          int width = listenText.getWidth();
          int height = listenText.getHeight();
          // Listen, continue and delete lie side by side with a shared top, each box as wide and
          // tall as its text view.
          if (l < touchX && l + width > touchX && t < touchY
              && t + height > touchY) {
            // The AnimationDrawable check means a state changes only on entering or leaving a
            // zone, so the animation is not restarted on every move.
            if (!(listenText.getCompoundDrawables()[1] instanceof AnimationDrawable)) {
              listenHighlighted = true;
              listenText.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                 R.drawable.anim_record_play,
                                                                 0, 0);
              listenText
                  .setBackgroundResource(R.drawable.custom_record_left_bg_pressed);
              ((AnimationDrawable) listenText.getCompoundDrawables()[1])
                  .start();
            }
          } else if (listenText.getCompoundDrawables()[1] instanceof AnimationDrawable) {
            listenHighlighted = false;
            listenText.setCompoundDrawablesWithIntrinsicBounds(0,
                                                               R.drawable.qq_aio_record_play_01,
                                                               0, 0);
            listenText
                .setBackgroundResource(R.drawable.custom_record_left_bg_normal);
          }

          // The next zone starts where the previous one ended.
          l += width;
          width = continueText.getWidth();
          height = continueText.getHeight();
          if (l < touchX && l + width > touchX && t < touchY
              && t + height > touchY) {
            if (!(continueText.getCompoundDrawables()[1] instanceof AnimationDrawable)) {
              continueHighlighted = true;
              continueText.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                   R.drawable.anim_record_continue,
                                                                   0, 0);
              continueText
                  .setBackgroundResource(R.drawable.custom_record_center_bg_pressed);
              ((AnimationDrawable) continueText.getCompoundDrawables()[1])
                  .start();
            }
          } else if (continueText.getCompoundDrawables()[1] instanceof AnimationDrawable) {
            continueHighlighted = false;
            continueText.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                 R.drawable.aio_record_continue_01,
                                                                 0, 0);
            continueText
                .setBackgroundResource(R.drawable.custom_record_center_bg_normal);
          }

          l += width;
          width = deleteText.getWidth();
          height = deleteText.getHeight();
          if (l < touchX && l + width > touchX && t < touchY
              && t + height > touchY) {
            if (!(deleteText.getCompoundDrawables()[1] instanceof AnimationDrawable)) {
              deleteHighlighted = true;
              deleteText.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                 R.drawable.anim_record_delete,
                                                                 0, 0);
              deleteText
                  .setBackgroundResource(R.drawable.custom_record_right_bg_pressed);
              ((AnimationDrawable) deleteText.getCompoundDrawables()[1])
                  .start();
            }
          } else if (deleteText.getCompoundDrawables()[1] instanceof AnimationDrawable) {
            deleteHighlighted = false;
            deleteText.setCompoundDrawablesWithIntrinsicBounds(0,
                                                               R.drawable.qq_aio_record_del_01,
                                                               0, 0);
            deleteText
                .setBackgroundResource(R.drawable.custom_record_right_bg_normal);
          }
        }
        break;

      case MotionEvent.ACTION_UP:
        setText(releasedText);
        setTextColor(releasedTextColor);
        setBackgroundResource(releasedBackground);
        // The take's outcome is decided from the zone flags left by the last move.
        finishRecording();
        break;

      // A cancelled gesture discards the take: the recorder is released, the dialog closed and the
      // file deleted.
      case MotionEvent.ACTION_CANCEL:
        setText(releasedText);
        setTextColor(releasedTextColor);
        setBackgroundResource(releasedBackground);
        releaseRecorder();
        recordDialog.dismiss();
        Toast.makeText(getContext(), "取消录音！", Toast.LENGTH_SHORT).show();
        new File(outputPath).delete();
        Toast.makeText(getContext(), "cancel", Toast.LENGTH_SHORT).show();
        break;

      default:
        break;
    }
    // Every other event is consumed.
    return true;
  }
}

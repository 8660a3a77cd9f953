/*
 * Shows controls for audio played by PlayOnlineService and keeps them in step with it through
 * broadcasts. Both constructors start the service, but only the first sends a track list and start
 * index. onCreate seeds the views from BaseActivity's static counters and registers
 * PlayerStateReceiver for "progressUpdate". From then on the receiver writes the views and the
 * playing and maxTime fields. User actions leave either as "playStateChange" broadcasts or as
 * PlayerCallback calls.
 */
package com.lorvilix.fdmail;

import android.view.Window;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvilix.fdmail.service.PlayOnlineService;

public final class OnlinePlayDialog extends Dialog {
  ImageView backButton;
  LinearLayout controlLayout;
  /**
   * Zero-based track position; each code 0 broadcast overwrites it, giving -1 when its extra is
   * missing.
   */
  int index;
  /**
   * Length in seconds from code 0 broadcasts; formatTime may raise it to whole six-minute blocks
   * without touching the seek bar.
   */
  int maxTime;
  String[] names;
  TextView totalTimeView;
  TextView currentTimeView;
  TextView titleView;
  TextView indexView;
  TextView dismissText;
  SeekBar seekBar;
  ImageView stopButton;
  ImageView playPauseButton;
  View divider;
  /**
   * Both constructors overwrite this default, and the receiver updates it afterwards.
   */
  boolean playing = true;
  PlayerCallback callback;

  BroadcastReceiver progressReceiver = new PlayerStateReceiver(this);
  Context context;

  /**
   * Starts the service with the whole track list. showNames must not be null, because it is split on
   * commas into names. The size of names decides whether the position label is shown.
   */
  public OnlinePlayDialog(Context context, PlayerCallback playerCallback, boolean isOnline, String title, String filePathUrl, String showName, String codec, String showNames, String codecs, int startIndex) {
    super(context, R.style.dialog);
    this.context = context;
    this.callback = playerCallback;
    // StopClickListener sets this flag again.
    BaseActivity.isPendingUpdate = false;
    this.playing = false;
    Intent intent = new Intent(context, PlayOnlineService.class);
    intent.putExtra("isOnline", isOnline);
    intent.putExtra("title", title);
    intent.putExtra("getFilePathUrl", filePathUrl);
    intent.putExtra("showName", showName);
    intent.putExtra("codec", codec);
    intent.putExtra("showNames", showNames);
    intent.putExtra("codecs", codecs);
    intent.putExtra("index", startIndex);
    index = startIndex;
    // For example "a,b,c" gives three names and a shown position label; a single name, even one
    // from an empty string, hides it.
    names = showNames.split(",");
    context.startService(intent);
  }

  /**
   * Sends no track data, so names stays null and onCreate keeps the position label visible.
   */
  public OnlinePlayDialog(Context context, boolean playing, PlayerCallback playerCallback) {
    super(context, R.style.dialog);
    this.context = context;
    this.callback = playerCallback;
    this.playing = playing;
    Intent intent = new Intent(context, PlayOnlineService.class);
    intent.putExtra("isOnline", true);
    context.startService(intent);
  }

  /**
   * Returns sec as mm:ss and may raise maxTime. Example: sec=400 gives min 6, remainSec 40 and
   * roundedMin 7; 7/6 is 1 and 7%6 is nonzero, so rounded is 2. A maxTime below two blocks then
   * becomes 720, and the text is "06:40".
   */
  final String formatTime(int sec) {
    int min = sec / 60;
    int remainSec = sec % 60;
    int roundedMin = min;
    if (sec > 59 && remainSec != 0) {
      roundedMin++;
    }
    // widens maxTime to whole six-minute blocks
    int rounded = roundedMin / 6;
    if (roundedMin > 5 && roundedMin % 6 != 0) {
      rounded++;
    }
    // Compares whole blocks, so maxTime only grows; 90 seconds gives 0 blocks and leaves it alone.
    if (rounded > this.maxTime / 60 / 6) {
      this.maxTime = rounded * 6 * 60;
    }
    return String.format("%02d:%02d", new Object[] { Integer.valueOf(min), Integer.valueOf(remainSec)});
  }

  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must come before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_record);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    controlLayout = (LinearLayout) findViewById(R.id.dialog_record_linear_button);
    controlLayout.setVisibility(View.GONE);
    backButton = (ImageView) findViewById(R.id.dialog_mail_info_tool_back);
    dismissText = (TextView) findViewById(R.id.dialog_mail_info_tool_dismiss);
    titleView = (TextView) findViewById(R.id.dialog_list_edit_text_base_title);
    playPauseButton = (ImageView) findViewById(R.id.dialog_list_edit_image_base_imgbtn);
    currentTimeView = (TextView) findViewById(R.id.dialog_list_edit_text_base_nowtime);
    totalTimeView = (TextView) findViewById(R.id.dialog_list_edit_text_base_alltime);
    seekBar = (SeekBar) findViewById(R.id.dialog_list_edit_progressbar);
    stopButton = (ImageView) findViewById(R.id.dialog_mail_info_tool_del);
    divider = findViewById(R.id.dialog_list_edit_layout_divider_1);
    indexView = (TextView) findViewById(R.id.dialog_list_edit_text_base_category);
    indexView.setVisibility(View.VISIBLE);
    indexView.setText("");
    // Null names, from the second constructor, keeps the label; exactly one name hides it.
    if (names != null && names.length == 1) {
      indexView.setVisibility(View.GONE);
    }
    divider.setVisibility(View.GONE);
    IntentFilter intentFilter = new IntentFilter("progressUpdate");
    context.registerReceiver(progressReceiver, intentFilter);
    if (playing) {
      playPauseButton.setBackgroundResource(R.drawable.mail_record_state_active);
    } else {
      playPauseButton.setBackgroundResource(R.drawable.mail_record_state_idle);
    }
    // Until the first broadcast arrives, the title, position, length and buffered amount come from
    // BaseActivity's static fields.
    titleView.setText(BaseActivity.loadingText);
    seekBar.setProgress(BaseActivity.unreadCount);
    totalTimeView.setText(formatTime(BaseActivity.lastMailCount));
    currentTimeView.setText(formatTime(BaseActivity.unreadCount));
    seekBar.setMax(BaseActivity.lastMailCount);
    seekBar.setSecondaryProgress(BaseActivity.lastSeenCount);
    seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    seekBar.setOnTouchListener(new PassThroughTouchListener(this));
    setOnDismissListener(new DialogDismissListener(this));
    backButton.setOnClickListener(new BackClickListener(this));
    dismissText.setOnClickListener(new DismissClickListener(this));
    stopButton.setOnClickListener(new StopClickListener(this));
    playPauseButton.setOnClickListener(new PauseToggleClickListener(this));
  }
}

/*
 * Press-and-hold voice recorder: a press starts a MediaRecorder writing an AAC MP4 file, named by
 * the current time, into saveDir and shows a recording dialog. Dragging up past a list-row height
 * swaps in listen and delete targets, and hovering one sets willListen or willDelete. Release
 * stops the recorder, then deletes the file, opens a preview dialog wired to PlayClickListener and
 * OvalProgress, or passes the path and whole seconds to the listener. setSaveDir must be called
 * first or touches are refused; filePath, player and recordDuration are package-visible so the
 * play listeners share them.
 */
package com.ixretro.record.usion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ClipDrawable;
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

import java.io.File;

public class RecordButton extends Button {
	private String saveDir;
	String filePath;

	RecordFinishListener listener;

	private Dialog recordDialog;
	/**
	 * dialogView belongs to this instance. pressureClip is static, so all instances share it and
	 * it points at the most recent recording dialog.
	 */
	private View dialogView;
	/**
	 * Set by startRecording and cleared by stopRecording, which releases it even when stopping
	 * fails.
	 */
	MediaRecorder recorder;
	private static int maxDurationMs = 2000;
	private AmplitudeThread recordThread;
	private LinearLayout recordLayout;
	TextView recordingMsgText;
	private RelativeLayout opsLayout;
	static ClipDrawable pressureClip;

	/**
	 * Created lazily by PlayClickListener on the first play click and reused for later clicks.
	 */
	protected MediaPlayer player;

	/** 点按住时的Y坐标 */
	float touchStartY = 0;

	String downText;
	String upText;
	int downTextColor;
	int upTextColor;

	int downBackground;
	int upBackground;

	/**
	 * Set while the finger hovers the listen or delete target during a move, then read and reset
	 * on release.
	 */
	boolean willListen;
	boolean willDelete;
	TextView listenText;
	TextView deleteText;
	long startTime;
	/**
	 * Milliseconds, at least 1000 after release; PlayClickListener overwrites it with the player's
	 * duration.
	 */
	long recordDuration;

	public RecordButton(Context context) {
		super(context);
		initAttrs(context, null);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	/**
	 * handler has no initializer, so this assignment stands; field initializers such as
	 * dismissListener have already run after super() and before this call.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		handler = new TimerHandler(this);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordButtonUsion);
		downText = typedArray.getString(R.styleable.RecordButtonUsion_recordDownTextUsion);
		upText = typedArray.getString(R.styleable.RecordButtonUsion_recordUpTextUsion);
		Resources resources = context.getResources();
		downTextColor = typedArray.getColor(R.styleable.RecordButtonUsion_recordDownTextColorUsion, resources.getColor(R.color.white));
		upTextColor = typedArray.getColor(R.styleable.RecordButtonUsion_recordUpTextColorUsion, resources.getColor(R.color.record_pressed));

		downBackground = typedArray.getResourceId(R.styleable.RecordButtonUsion_recordDownBackgroundUsion, R.drawable.shape_send_pressed);
		upBackground = typedArray.getResourceId(R.styleable.RecordButtonUsion_recordUpBackgroundUsion, R.drawable.shape_send_normal);
		typedArray.recycle();

		// 默认 文字
		if (downText == null) {
			downText = "松开发送";
		}
		if (upText == null) {
			upText = "按住说话";
		}
	}

	// 100ms 后开始刷新试听进度
	static void postProgressUpdate(RecordButton button, OvalProgress progress) {
		// new Handler() binds to the calling thread's Looper, so the caller must be on a Looper
		// thread such as the UI thread handling a click.
		new Handler().postDelayed(new ProgressUpdater(button, progress), 100L);
	}

	/**
	 * Takes whole seconds. 75 gives minutes 1 and seconds 15, formatted " 1'15''" since %2d pads
	 * with a space; 9 gives "09''".
	 */
	static String formatDuration(long duration) {
		long minutes = 0;
		if (duration > 59) {
			minutes = duration / 60;
		}
		long seconds = duration % 60;
		return minutes > 0 ? String.format("%2d'%02d''", minutes, seconds) : String.format("%02d''", seconds);
	}

	/**
	 * filePath is assigned before anything can throw, so the caller can inspect the file on
	 * failure. Any exception is logged and false returned, and recorder then stays set until
	 * stopRecording runs on release. prepare must come before start, and the amplitude thread
	 * starts only once recording is under way.
	 */
	private boolean startRecording() {
		boolean result = false;
		try {
			filePath = saveDir + "/" + System.currentTimeMillis() + ".mp4";
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT); // 设置录入源
			recorder.setAudioChannels(1); // 设置录音的声道，1为单声道，2为双声道
			recorder.setAudioEncodingBitRate(4000);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(filePath);
			recorder.prepare();
			recorder.start();
			recordThread = new AmplitudeThread(this);
			recordThread.start();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The amplitude thread is stopped before the recorder. MediaRecorder.stop throws a
	 * RuntimeException when no valid audio was received, so the finally block releases and clears
	 * recorder regardless, and the outer catch logs the exception.
	 */
	final void stopRecording() {
		try {
			if (recordThread != null) {
				recordThread.stopRunning();
				recordThread = null;
			}
			if (recorder != null) {
				try {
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

	public final void setListener(RecordFinishListener listener) {
		this.listener = listener;
	}

	private DialogInterface.OnDismissListener dismissListener = new DismissListener(this);

	Handler handler;

	public final void setSaveDir(String saveDir) {
		this.saveDir = saveDir;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on ACTION_DOWN stops the rest of the gesture from reaching this view, so
		// no recording starts without a save directory.
		if (saveDir == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getY();
			this.setText(downText);
			this.setTextColor(downTextColor);
			this.setBackgroundResource(downBackground);
			startTime = System.currentTimeMillis();
			recordDialog = new Dialog(getContext(), R.style.dialog);
			recordDialog.setCancelable(false);
			recordDialog.setCanceledOnTouchOutside(false);
			dialogView = inflate(getContext(), R.layout.record_usion, null);
			ImageView preassureImage = (ImageView) dialogView.findViewById(R.id.voice_preasure_iv);
			// The image's background must be a ClipDrawable, or this cast throws.
			pressureClip = (ClipDrawable) preassureImage.getBackground();
			recordDialog.setContentView(dialogView, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
			recordDialog.getWindow().getAttributes().gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;

			recordingMsgText = (TextView) dialogView.findViewById(R.id.voice_recoding_msg_tv);
			recordLayout = (LinearLayout) dialogView.findViewById(R.id.rl_record);
			opsLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_ops);
			listenText = (TextView) dialogView.findViewById(R.id.voice_listen_msg_tv);
			deleteText = (TextView) dialogView.findViewById(R.id.voice_delete_msg_tv);
			// The dialog is shown only if recording started, but recordDialog is still assigned,
			// so release can dismiss it. A zero-length file means nothing was written, so it is
			// removed and a failure toast is shown.
			if (startRecording()) {
				recordDialog.show();
			} else {
				File file = new File(filePath);
				if (file.length() == 0) {
					file.delete();
					Toast.makeText(getContext(), R.string.usion_record_fail, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			this.setText(upText);
			this.setTextColor(upTextColor);
			this.setBackgroundResource(upBackground);
			stopRecording();
			recordDialog.dismiss();
			// A release over the delete target discards the file and skips both the preview and
			// the listener.
			if (willDelete) {
				willDelete = false;
				File file = new File(filePath);
				file.delete();
			} else {
				// Example: a release 2.4 s after the press gives 2400 ms, shown as "02''" in the
				// preview or reported as 2; a 300 ms tap is raised to 1000 and reported as 1.
				recordDuration = System.currentTimeMillis() - startTime;
				if (recordDuration < 1000) {
					recordDuration = 1000;
				}
				// 试听录音
				if (willListen) {
					willListen = false;
					final View view = LayoutInflater.from(getContext()).inflate(R.layout.record_dialog_usion, null);
					Dialog dialog = new Dialog(getContext(), R.style.dialog);
					dialog.setContentView(view);
					// 宽度为屏幕宽度3/4
					dialog.getWindow().getAttributes().width = (int) (getResources().getDisplayMetrics().widthPixels * .75);

					final OvalProgress progress = (OvalProgress) view.findViewById(R.id.ovalProgress);
					final Button playButton = (Button) view.findViewById(R.id.btn_play);

					Button okButton = (Button) view.findViewById(R.id.btn_ok);
					Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);

					playButton.setText(formatDuration(recordDuration / 1000L));
					// The preview's play, cancel and OK buttons all get this instance, which owns
					// filePath, player and recordDuration.
					playButton.setOnClickListener(new PlayClickListener(this, playButton, progress));
					cancelButton.setOnClickListener(new DeleteClickListener(this, dialog));
					okButton.setOnClickListener(new ConfirmClickListener(this, dialog));

					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				} else {
					File file = new File(filePath);
					if (file.length() == 0) {
						file.delete();
						Toast.makeText(getContext(), R.string.usion_record_fail, Toast.LENGTH_SHORT).show();
					} else if (listener != null) {
						listener.onRecordFinished(filePath, (int) (recordDuration / 1000));
					}
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Keeps an enclosing scrolling parent from taking over the gesture while recording.
			getParent().requestDisallowInterceptTouchEvent(true);
			if (recordDialog.isShowing()) {
				float dh = getContext().getResources().getDimension(R.dimen.height_list_item);
				float curX = event.getX();
				// Y is negative above the button, so abs turns a position above it into a positive
				// distance for the target tests below.
				float curY = Math.abs(event.getY());

				// 上滑超过一定距离时显示试听和删除区域
				if (touchStartY - event.getY() > dh) {
					recordLayout.setVisibility(View.GONE);
					opsLayout.setVisibility(View.VISIBLE);
				} else {
					opsLayout.setVisibility(View.GONE);
					recordLayout.setVisibility(View.VISIBLE);
				}
				int[] location = new int[2];
				opsLayout.getLocationOnScreen(location);
				// The target row's screen position is shifted by the button's left edge and height
				// for comparison with the touch coordinates.
				int startX = location[0] - getLeft();
				int startY = location[1] - getHeight();
				int listenTextWidth = listenText.getWidth();
				float listenTextHeight = listenText.getHeight();
				// 试听
				if (startX < curX && startX + listenTextWidth > curX && startY < curY && startY + listenTextHeight > curY) {
					// An AnimationDrawable in the top slot marks the target as already
					// highlighted, so the animation starts once on entry rather than on every move
					// event.
					if (!(listenText.getCompoundDrawables()[1] instanceof AnimationDrawable)) {
						willListen = true;
						listenText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.anim_record_play, 0, 0);
						listenText.setBackgroundResource(R.drawable.custom_record_left_bg_pressed);
						AnimationDrawable animationDrawable = (AnimationDrawable) listenText.getCompoundDrawables()[1];
						animationDrawable.start();
					}
				} else {
					// Leaving the target clears the flag and restores the static first frame and
					// the normal background.
					if (listenText.getCompoundDrawables()[1] instanceof AnimationDrawable) {
						willListen = false;
						listenText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qq_aio_record_play_01, 0, 0);
						listenText.setBackgroundResource(R.drawable.custom_record_left_bg_normal);
					}
				}

				// The delete target's box begins at the listen target's right edge.
				startX = startX + listenTextWidth;

				int deleteTextWidth = deleteText.getWidth();
				float deleteTextHeight = deleteText.getHeight();
				// 删除
				if (startX < curX && startX + deleteTextWidth > curX && startY < curY && startY + deleteTextHeight > curY) {
					if (!(deleteText.getCompoundDrawables()[1] instanceof AnimationDrawable)) {
						willDelete = true;
						deleteText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.anim_record_delete, 0, 0);
						deleteText.setBackgroundResource(R.drawable.custom_record_right_bg_pressed);

						AnimationDrawable animationDrawable = (AnimationDrawable) deleteText.getCompoundDrawables()[1];
						animationDrawable.start();
					}
				} else {
					if (deleteText.getCompoundDrawables()[1] instanceof AnimationDrawable) {
						willDelete = false;
						deleteText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qq_aio_record_del_01, 0, 0);
						deleteText.setBackgroundResource(R.drawable.custom_record_right_bg_normal);
					}
				}
			}
			break;

		// A cancelled gesture always deletes the file, whatever the target flags say.
		case MotionEvent.ACTION_CANCEL:
			this.setText(upText);
			this.setTextColor(upTextColor);
			this.setBackgroundResource(upBackground);
			stopRecording();
			recordDialog.dismiss();
			Toast.makeText(getContext(), "取消录音！", Toast.LENGTH_SHORT).show();
			File file = new File(filePath);
			file.delete();
			break;
		}
		// Returning true keeps the later MOVE and UP events of this gesture coming to this view.
		return true;
	}
}

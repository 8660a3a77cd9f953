/*
 * Records a voice clip from the microphone to an AMR file or, when started with isOnline, fetches
 * remote voice files one by one and plays them in turn, drawing 13 columns of level bars either
 * way. onCreate reads the mode from the intent extras isOnline, isVoiceMail and title. onResume
 * then starts the online URL loader thread, or starts recording for voice mail. While recording,
 * the level is polled from MediaRecorder through delayed handler posts; during playback it comes
 * from a Visualizer attached to the player's session. The flags isRecording, isPlaying and
 * isCancelled are shared by the buttons, the handler work and the loader thread, and returnResult
 * must run before exitActivity for the caller to get a result.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.core.Global;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.selfview.MarqueeTextView;
import com.ixretro.util.StreamConverter;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioRecordActivity extends UsionActivity implements View.OnClickListener {

	// 介绍：录音界面
	// 录音界面上，有闪动的音频变化条纹，有音量进度条，有录音播放进度条。
	// 录音结束后，点击完成按钮，把录音文件的路径、文件名以及录音时长通过setResult返回。
	// 有isOnline参数，通过Intent传值；在线时播放传入的语音列表。
	private ImageButton recordButton;
	/**
	 * Created on the first recording and reset for each later one; released in onDestroy.
	 */
	private MediaRecorder recorder;
	private File recordDir;
	ImageButton discardButton;
	ImageButton playButton;
	ImageButton pauseButton;
	boolean isRecording = false;
	/**
	 * One player serves both local and online playback; it is reset before each new source and
	 * released in onDestroy.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Starts at 360 seconds; formatTime can only raise it, and always to a whole multiple of 360.
	 */
	int maxSeconds = 360;
	/**
	 * Stays true while paused, so play resumes the prepared track instead of loading it again;
	 * only stopPlayback, clearFinishStatus and startRecording clear it.
	 */
	boolean isPlaying = false;
	/**
	 * Index into playUrls and names, taken from the 1-based "index" extra minus one.
	 */
	int currentIndex = 0;
	/**
	 * A synchronized list because the loader thread adds to it while the UI thread reads it; entry
	 * i belongs to names[i].
	 */
	List<String> playUrls;
	String[] names;
	String showNames;
	String codecs;
	List<String> displayItems = new ArrayList<String>();
	private List<File> recordings;
	private ImageButton sendButton;
	private ImageButton backButton;
	LinearLayout bottomLayout;
	View rootView;
	TextView visualizerLabel;
	boolean isVoiceMail;
	/**
	 * Set to -1 just before RecordTimerThread starts, and returned to the caller as the "tapeTime"
	 * extra.
	 */
	int tapeTime;
	/**
	 * Set to -1 when a progress thread starts and to the new second when the user swipes to seek.
	 */
	int playPosition;
	SeekBar seekBar;
	SeekBar volumeBar;
	TextView elapsedText;
	TextView totalTimeText;
	AudioManager audioManager;
	LinearLayout waveLayout;
	private CheckBox autoSendBox;
	private TextView actionText;
	MarqueeTextView titleText;
	boolean isOnline;
	ListView listView;
	FileListAdapter listAdapter;
	String[] fileIds;
	Visualizer visualizer;
	/**
	 * Two minutes in seconds, the same limit that overtimeHint describes.
	 */
	private final int maxDuration = 120;
	
	private final String overtimeHint = "（录音已超过2分钟，请先上传再录音，以免上传失败）";

	boolean isStopped = false;
	/**
	 * Set by exitActivity; it ends the loader loop and stops msgUploadDone from being sent.
	 */
	boolean isCancelled = false;
	/**
	 * Makes the startup work in onResume run only once, except while the voice mail guide page is
	 * still pending.
	 */
	boolean firstResume = true;
	String title;
	private float lastTouchX;
	private final int barCount = 13;
	/**
	 * Message codes for handler; each code has its own value.
	 */
	private final int msgBarTick = 1;

	private final int msgPlayStart = 2;
	private final int msgPlayEnd = 3;
	private final int msgUploadDone = 4;
	ImageView voiceIcon;
	File recordFile;

	long lastBarUpdate;
	/**
	 * Peak-hold cell for each column during playback, kept from one visualizer callback to the
	 * next.
	 */
	int[] barLevels;
	Handler handler = new AudioRecordHandler(this);

	/**
	 * Returns minutes and seconds as mm:ss, with minutes not capped at 59. It also raises
	 * maxSeconds to cover the time in whole 6-minute blocks. For time=400: minute=6, second=40,
	 * roundedMinute=7, temp=7/6=1, and 7%6!=0 makes it 2. Since 2>360/60/6=1, maxSeconds becomes
	 * 720 and the result is "06:40".
	 */
	String formatTime(int time) {
		int minute = time / 60;
		int second = time % 60;
		int roundedMinute = minute;
		if (time > 59 && second != 0)
			roundedMinute++;
		int temp = roundedMinute / 6;
		if (roundedMinute > 5 && roundedMinute % 6 != 0)
			temp++;
		if (temp > (maxSeconds / 60 / 6)) {
			maxSeconds = temp * 60 * 6;
		}
		return String.format("%02d:%02d", minute, second);
	}

	private void initBars() {//这个方法在onCreate中被调用
		barLevels = new int[barCount];//barCount=13，为条纹的列数。

		for (int i = 0; i < barCount; ++i) {//该模块功能为绘制View，为绘制条纹。
			// One empty vertical column per bar; updateBars and updateVisualizerBars later fill
			// column i by finding child i of waveLayout.
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			waveLayout.addView(layout, params);
		}

	}

	/**
	 * Redraws one column from the recorder's peak amplitude. While recording it reschedules itself
	 * by posting an AudioRecordLayoutRunnable that carries this column, its interval and the new
	 * top. top is the peak marker cell.
	 */
	void updateBars(final LinearLayout layout, final int interval,
			int top) {//这个方法在showBars中被调用
		boolean[] barStates = new boolean[barCount];
		if (layout.getVisibility() == View.VISIBLE && isRecording) {
			// MediaRecorder amplitude runs from 0 to 32767 and is scaled to a cell index; for
			// example, 16384 gives 13*16384/32768 = 6.
			int pos = barCount * recorder.getMaxAmplitude() / 32768;
			if (pos >= barCount)
				pos = barCount - 1;
			// The peak marker jumps up to a new level at once, otherwise it falls one cell per
			// tick; for example, top 8 with pos 3 becomes 7.
			if (pos >= top)
				top = pos;
			else if (top > 0)
				top--;
			for (int i = 0; i < barCount; i++) {
				// Cells 0..pos are lit, plus the single peak cell.
				barStates[i] = (i <= pos) || (i == top);
			}
			handler.postDelayed(
					new AudioRecordLayoutRunnable(this, layout, interval, top),
					interval);
		} else if (layout.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < barCount; i++) {
				barStates[i] = false;
			}
		}
		if (layout.getVisibility() == View.VISIBLE) {
			layout.removeAllViews();
			// Cells are added from the highest index down, so cell 0 ends up at the bottom of the
			// vertical column.
			for (int i = barCount - 1; i >= 0; --i) {
				boolean boo = barStates[i];
				ImageView img = new ImageView(this);
				img.setBackgroundResource(R.drawable.rec_wave_out);
				if (boo)//图片效果的绘制
					img.setImageResource(R.drawable.rec_wave_in);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				img.setLayoutParams(params);
				layout.addView(img);
			}
		}
	}

	/** Forgets the discarded recording before a new one starts. */
	void resetRecordState() {
		recordFile = null;
	}

	/** A finished track is no longer paused, so the next play starts it over. */
	void clearFinishStatus() {
		isPlaying = false;
	}

	/**
	 * The visualizer is released here, and startVisualizer creates a new one for the next track.
	 */
	void stopPlayback() {
		mediaPlayer.stop();
		visualizer.release();
		isPlaying = false;
	}

	/**
	 * Receives waveform bytes, because startVisualizer asks for waveform data and no FFT.
	 */
	void updateVisualizerBars(byte[] bytes) {
		// 每100毫秒最多刷新一次播放时的条纹
		if (System.currentTimeMillis() - lastBarUpdate > 100) {
			lastBarUpdate = System.currentTimeMillis();
			for (int i = 0; i < barCount; i++) {
				LinearLayout layout = (LinearLayout) waveLayout.getChildAt(i);
				// Samples one byte per column at a stride of length/13 and maps it to a cell
				// 0..12. For example, byte 10 gives (138%128)*13/128 = 1, and byte -5 gives
				// 123*13/128 = 12.
				int pos = (bytes[bytes.length / barCount * i] + 128) % 128
						* barCount / 128;
				int top = barLevels[i];
				boolean[] barStates = new boolean[barCount];
				if (layout.getVisibility() == View.VISIBLE && isPlaying) {
					if (pos >= barCount)
						pos = barCount - 1;
					if (pos >= top)
						top = pos;
					else if (top > 0)
						top--;
					for (int j = 0; j < barCount; j++) {
						barStates[j] = (j <= pos) || (j == top);
					}
				} else if (layout.getVisibility() == View.VISIBLE) {
					// When not playing, the peak resets to 0 and the column is blanked.
					top = 0;
					for (int j = 0; j < barCount; j++) {
						barStates[j] = false;
					}
				}
				if (layout.getVisibility() == View.VISIBLE) {
					layout.removeAllViews();
					for (int j = barCount - 1; j >= 0; --j) {
						boolean boo = barStates[j];
						ImageView img = new ImageView(this);
						img.setBackgroundResource(R.drawable.rec_wave_out);
						if (boo)
							img.setImageResource(R.drawable.rec_wave_in);
						img.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						layout.addView(img);
					}
				}
				barLevels[i] = top;
			}
		}
	}

	/**
	 * Starts the progress thread only if the player actually started, with playPosition reset to
	 * -1 first.
	 */
	private void startProgressUpdate() {
		seekBar.setOnTouchListener(new NoOpTouchListener(this));
		if (mediaPlayer.isPlaying()) {
			playPosition = -1;
			new PlaybackProgressThread(this).start();
		}
	}

	/**
	 * Disables everything but the stop button and blocks seek-bar touches while recording.
	 */
	final void startRecording() {
		isPlaying = false;
		discardButton.setEnabled(false);
		recordButton.setEnabled(true);
		playButton.setEnabled(false);
		pauseButton.setEnabled(false);
		maxSeconds = 360;
		seekBar.setOnTouchListener(new ConsumeTouchListener(this));
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(UsionApplication.audioDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			recordDir = file;
			if (recorder == null) {
				recorder = new MediaRecorder();
			} else {
				// A reused recorder must be reset to its initial state before the setter calls.
				// The order source, format, encoder, output file, prepare is what MediaRecorder
				// requires.
				recorder.reset();

			}

			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			Time now = new Time();
			now.setToNow();
			// The file name is the local time to the second, for example 20240131093005.amr inside
			// UsionApplication.audioDir.
			String audioName = now.format("%Y%m%d%H%M%S");
			recordFile = new File(recordDir, audioName + ".amr");
			recorder.setOutputFile(recordFile.getPath());
			try {
				// If prepare fails, stopRecording only restores the buttons, because isRecording
				// is still false and recorder.stop is skipped.
				recorder.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				stopRecording();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				stopRecording();
				return;
			}
			recorder.start();
			isRecording = true;
			if (isRecording) {
				// tapeTime starts at -1 before RecordTimerThread starts.
				tapeTime = -1;
				new RecordTimerThread(this).start();
			}

			showBars();

			recordings.clear();
		} else {
			// Without mounted storage nothing starts, and the button states set above stay in
			// effect.
			Toast.makeText(this, "没有找到SD存储卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Gives the columns intervals of 100, 120, and so on up to 340 ms, so each column updates at
	 * its own rate.
	 */
	private void showBars() {
		waveLayout.setVisibility(View.VISIBLE);//处理波形UI的显示与隐藏
		for (int i = 0; i < barCount; ++i) {
			updateBars((LinearLayout) waveLayout.getChildAt(i), 100 + i * 20,
					0);
		}
	}

	void stopRecording() {
		// Hiding waveLayout makes the next updateBars call skip both drawing and reposting, which
		// ends the polling loop.
		waveLayout.setVisibility(View.GONE);

		discardButton.setEnabled(true);
		recordButton.setEnabled(false);
		playButton.setEnabled(true);
		pauseButton.setEnabled(false);
		// When nothing is recording, this call only resets the buttons.
		if (recorder != null && isRecording) {
			recorder.stop();
			isRecording = false;
		}
	}

	void loadAudioUrls() {
		// names and fileIds come from two comma lists in the same order, and index i pairs them.
		names = showNames.split(",");
		fileIds = codecs.split(",");
		for (int i = 0; i < names.length && !isCancelled; i++) {
			try {
				// A list entry is added before the request. If a request fails, an empty URL is
				// added so playUrls stays in step with displayItems.
				displayItems.add(i + 1 + "、" + names[i]);
				HttpURLConnection connection = (HttpURLConnection) new URL(
						Global.audioFileUrl
								+ fileIds[i] + "&test=0&rnd=" + Math.random())
						.openConnection();
				connection.setRequestMethod("GET");
				connection.setRequestProperty("CharSet", "UTF-8");
				// Any status other than 200 adds no URL at this point.
				if (connection.getResponseCode() == 200) {
					String response = StreamConverter.convertStreamToString(connection
							.getInputStream());
					String fileName = new JSONObject(response)
							.optString("fileName");
					// The play URL is appRootUrl followed by the JSON "fileName"; optString yields
					// "" when that key is missing.
					playUrls.add(Global.appRootUrl + fileName);
					// The UI is touched only through playButton.post and handler messages, so this
					// loop can run off the UI thread.
					playButton.post(new EnableButtonRunnable(this));
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (playUrls.size() <= i) {
				playUrls.add("");
			}
		}
		if (!isCancelled) {
			handler.sendEmptyMessage(msgUploadDone);
		}
	}

	/**
	 * Stops playback, drops a pending msgUploadDone, stops an offline recording and sets
	 * isCancelled before finish. Releasing the player and recorder is left to onDestroy.
	 */
	final void exitActivity() {
		if (mediaPlayer != null) {
			if (isPlaying) {
				mediaPlayer.stop();
				isPlaying = false;
			}

			handler.removeMessages(msgUploadDone);
		}
		if (!isOnline) {//recorder的中止。
			if (isRecording) {
				isRecording = false;//将isRecording赋值为false。
				recorder.stop();//recorder调用stop函数。
			}
		}
		isCancelled = true;
		finish();//finish该Activity。
	}

	/**
	 * recordFile must be non-null; onClick checks it first. This only sets the result, and
	 * exitActivity does the finishing.
	 */
	final void returnResult() {
		String newFileName = recordFile.getAbsolutePath();//获取文件的绝对路径，并保存在String型变量newFileName中。
		Intent intent = new Intent();
		intent.putExtra("filepath", newFileName);//将文件绝对路径打包到Intent中，键值为“filepath”。
		intent.putExtra("filename", recordFile.getName());//将文件名打包到Intent中，键值为“filename”。
		intent.putExtra("tapeTime", tapeTime);//将录音时长打包到Intent中，键值为“tapeTime”。
		setResult(RESULT_OK, intent);//设置处理结果的返回值为RESULT_OK（Activity中宏定义的常量值-1），返回的内容包装在Intent中。
	}

	private void startVisualizer() {
		visualizerLabel.setVisibility(View.VISIBLE);

		// The bar columns show only while the playlist is hidden.
		if (listView.getVisibility() == View.GONE) {
			waveLayout.setVisibility(View.VISIBLE);
		} else {
			waveLayout.setVisibility(View.GONE);
		}

		visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
		// Uses the smallest capture size and half the maximum capture rate; the listener asks for
		// waveform data only.
		visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);

		visualizer.setDataCaptureListener(new VisualizerListener(this),
				Visualizer.getMaxCaptureRate() / 2, true, false);
		visualizer.setEnabled(true);
	}

	/**
	 * If a track is paused (isPlaying still true) it only resumes. Otherwise it loads
	 * playUrls[currentIndex], starts it and syncs the list, title, seek bar and visualizer.
	 */
	final void playNext() {
		playButton.setEnabled(false);
		pauseButton.setEnabled(true);
		if (isPlaying) {
			mediaPlayer.start();
			visualizer.setEnabled(true);
			return;
		}
		try {
			// With currentIndex at or past the end nothing is loaded, and the finally block still
			// advances the index.
			if (playUrls.size() != 0 && currentIndex < playUrls.size()) {
				mediaPlayer.reset();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(playUrls.get(currentIndex));
				mediaPlayer.prepare();
				mediaPlayer.start();
				listAdapter.selectedPosition = currentIndex;
				listView.postDelayed(new AudioRecordSelectRunnable(this),
						200);//runnable线程列表选择。
				listAdapter.notifyDataSetChanged();//列表变更，刷新列表。
				titleText.setText((currentIndex + 1) + "/" + names.length
						+ "　" + names[currentIndex]);
				// Duration is in whole seconds, so the seek bar and the swipe seek in onTouchEvent
				// work in seconds.
				int duration = mediaPlayer.getDuration() / 1000;
				seekBar.setMax(duration);
				totalTimeText.setText(formatTime(duration));
				playButton.setEnabled(false);
				pauseButton.setEnabled(true);

				isPlaying = true;
				startVisualizer();
				startProgressUpdate();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// When an entry throws, playback moves on. For example, with two URLs and entry 0
			// failing, currentIndex becomes 1 and the method calls itself. The recursion stops at
			// the end of the list.
			if (!isPlaying) {
				titleText.setText(R.string.chat_audio_article);
				playButton.setEnabled(false);
				++currentIndex;
				// 当前音频无法播放时，尝试播放下一条
				if (currentIndex < playUrls.size()) {
					playNext();
				}
			}
		}
	}

	@Override
	public void onClick(View sender) {
		switch (sender.getId()) {
		case R.id.discardButton://录制语音按钮。
			if (recordFile != null) {//已有录音文件时先确认是否放弃，否则开始录音并存放在recordFile中。
				new DialogBuilder(this).setTitle("录音提示")
						.setMessage("您是否要放弃当前录音文件？")
						.setNegativeButton((DialogCallback) null)
						.setPositiveButton(new AudioRecordResetListener(this))
						.show();
			} else {
				startRecording();
			}
			break;
		case R.id.playButton:
			if (isOnline) {
				playNext();
			} else {
				playButton.setEnabled(false);
				pauseButton.setEnabled(true);
				discardButton.setEnabled(false);
				recordButton.setEnabled(false);
				// Local playback needs a finished file and a stopped recorder.
				if (recordFile != null && !isRecording) {
					if (isPlaying) {
						mediaPlayer.start();
						visualizer.setEnabled(true);
					} else {
						try {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(recordFile
									.getAbsolutePath());
							mediaPlayer.prepare();
							mediaPlayer.start();
							isPlaying = true;
							startVisualizer();
							startProgressUpdate();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		case R.id.pauseButton:
			playButton.setEnabled(true);
			pauseButton.setEnabled(false);
			if (!isOnline) {
				discardButton.setEnabled(true);
			}
			// Pausing leaves isPlaying true, so the next press on play resumes the same track.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				visualizer.setEnabled(false);
			}
			break;
		case R.id.recordButton:
			stopRecording();
			break;
		case R.id.backButton:
			exitActivity();
			break;
		case R.id.sendButton:
			String text = actionText.getText().toString();
			if (recordFile == null) {
				exitActivity();//结束该Activity。
			} else {
				if (isVoiceMail) {
					stopRecording();
					returnResult();
					exitActivity();
					break;
				}
				// While playing, a result is returned only when the action text is "添加语音";
				// otherwise the activity exits without a result.
				if (isPlaying) {
					if (text.equals("添加语音")) {
						returnResult();
						exitActivity();
					} else {
						exitActivity();
					}
				} else if (!isRecording) {
					returnResult();
					exitActivity();
				} else {
					// While still recording, the user confirms first, and RecorderCallback handles
					// the answer.
					new DialogBuilder(context).setTitle("提示")
							.setMessage("是否停止录音并上传？")
							.setNegativeButton((DialogCallback) null)
							.setPositiveButton(new RecorderCallback(this))
							.show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.audio_record);
		Intent intent = getIntent();//获取包含数据的Intent。
		isOnline = intent.getBooleanExtra("isOnline", false);//获取isOnline的值。
		title = intent.getStringExtra("title");//获取title的值。
		isVoiceMail = intent.getBooleanExtra("isVoiceMail", false);//获取isVoiceMail的值。

		titleText = (MarqueeTextView) findViewById(R.id.audioTitleText);//获取标题文本的控件。
		recordButton = (ImageButton) findViewById(R.id.recordButton);//获取停止录音按钮的控件。
		discardButton = (ImageButton) findViewById(R.id.discardButton);//获取录音按钮的控件。
		playButton = (ImageButton) findViewById(R.id.playButton);//获取播放按钮的控件。
		pauseButton = (ImageButton) findViewById(R.id.pauseButton);//获取暂停按钮的控件。
		backButton = (ImageButton) findViewById(R.id.backButton);//获取“返回”按钮的控件。
		seekBar = (SeekBar) findViewById(R.id.seekBar);//获取播放进度条控件。
		volumeBar = (SeekBar) findViewById(R.id.volumeBar);//获取音量调节控件。
		sendButton = (ImageButton) findViewById(R.id.sendButton);//获取“完成”按钮的控件。
		elapsedText = (TextView) findViewById(R.id.elapsedText);//获取已播放时间文本控件。
		totalTimeText = (TextView) findViewById(R.id.totalTimeText);//获取总时长文本控件。
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);//获取音频服务，返回给audioManager。
		listView = (ListView) findViewById(R.id.listView2);//获取语音列表ListView控件。
		actionText = (TextView) findViewById(R.id.actionText);//获取标题动作文本控件。
		voiceIcon = (ImageView) findViewById(R.id.voiceIcon);//获取麦克风标志的控件。
		autoSendBox = (CheckBox) findViewById(R.id.autoSendBox);//获取CheckBox控件。
		rootView = findViewById(R.id.rootLayout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomView);//获取底部View的控件。

		if (isOnline) {
			showNames = intent.getStringExtra("showNames");//获取showNames值。（语音名称，以逗号分隔）
			codecs = intent.getStringExtra("codecs");//获取codecs中的值。（语音文件编号，以逗号分隔）
			// A missing "index" extra defaults to 1, which gives currentIndex 0.
			currentIndex = intent.getIntExtra("index", 1) - 1;//获取index的值。
			playUrls = Collections.synchronizedList(new ArrayList<String>());
		}
		if (this.title != null) {
			actionText.setText(this.title);
		}

		// The bottom panel is hidden only when the action text equals "添加语音".
		if (actionText.getText().equals("添加语音")) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}

		final int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		final int currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeBar.setMax(maxVolume);
		volumeBar.setProgress(currentVolume);
		volumeBar.getViewTreeObserver().addOnGlobalLayoutListener(
				new SeekBarLayoutListener(this));

		if (isOnline) {
			recordButton.setEnabled(false);
			playButton.setEnabled(true);
			pauseButton.setEnabled(false);
			discardButton.setEnabled(false);
		} else {
			// Offline the screen starts with only discardButton, the record button, enabled.
			recordButton.setEnabled(false);
			playButton.setEnabled(false);
			pauseButton.setEnabled(false);
			discardButton.setEnabled(true);

		}

		discardButton.setOnClickListener(this);//discardButton为录音按钮。
		recordButton.setOnClickListener(this);//recordButton为停止录音按钮。
		playButton.setOnClickListener(this);//playButton为播放按钮。
		pauseButton.setOnClickListener(this);//pauseButton为暂停播放按钮。
		backButton.setOnClickListener(this);//backButton为返回按钮。
		sendButton.setOnClickListener(this);//sendButton为完成按钮。

		seekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));//添加进度条响应监听器。

		seekBar.setOnTouchListener(new AudioRecordTouchBlocker(this));
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

		if (isOnline) {
			mediaPlayer
					.setOnBufferingUpdateListener(new BufferingUpdateListener(
							this));
		}
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(
				this));

		recordings = new ArrayList<File>();
		waveLayout = (LinearLayout) findViewById(R.id.waveLayout);//获取条纹显示控件。
		initBars();
		visualizerLabel = (TextView) findViewById(R.id.visualizerLabel);
		listView.setOnItemClickListener(new RecordItemClickListener(this));//listView点击事件监听。

		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		autoSendBox.setOnCheckedChangeListener(new AudioRecordCheckChangeListener(
				this));//添加checkBox事件监听。
	}

	@Override
	public void onDestroy() {
		// Release happens only here; exitActivity and stopRecording just stop.
		if (recorder != null) {
			recorder.release();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The first back press goes through exitActivity and is consumed; repeats fall through to
		// the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			ret = true;
			exitActivity();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			if (isOnline) {
				firstResume = false;
				// Loads the URLs only when none exist yet; firstResume is cleared first so this
				// runs once.
				if (playUrls.size() == 0) {
					new Thread(new AudioRecordStartRunnable(this)).start();
				}
			} else if (isVoiceMail) {
				SharedPreferences preferences = getSharedPreferences(
						"Wesion_M", Context.MODE_APPEND);
				boolean shouldGuide = preferences.getBoolean(
						"ISSHOWGUIDEPAGE2", true);
				// The guide page shows once. firstResume stays true, so on the next resume the
				// flag is false and recording starts.
				if (shouldGuide) {
					SharedPreferences.Editor pr = preferences.edit();
					pr.putBoolean("ISSHOWGUIDEPAGE2", false);
					pr.commit();
					Intent intent = new Intent(this, GuidePageActivity.class);
					intent.putExtra("index", 2);
					startActivity(intent);
				} else {
					firstResume = false;
					startRecording();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Window window = getWindow();
		View view = window.getDecorView();
		float touchY = event.getY();
		// Swiping is handled only during playback and only for touches whose Y lies outside the
		// decor view's top..bottom range.
		if (isPlaying && (view.getTop() > touchY || view.getBottom() < touchY)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				lastTouchX = event.getX();
			} else {
				int progress = seekBar.getProgress();
				int max = seekBar.getMax();
				float dx = event.getX() - lastTouchX;
				lastTouchX += dx;
				// Maps the horizontal drag to seconds. For example, a 108 px drag on a 1080 px
				// screen with max 300 moves 30 seconds. The result is clamped to 0..max-1 and
				// seekTo takes milliseconds.
				int offset = (int) (dx / getWindowManager().getDefaultDisplay()
						.getWidth() * max);
				progress += offset;
				if (progress < 0) {
					progress = 0;
				} else if (progress >= max) {
					progress = max - 1;
				}
				seekBar.setProgress(progress);
				playPosition = progress;
				mediaPlayer.seekTo(progress * 1000);
			}
		}
		return super.onTouchEvent(event);
	}

}

/*
 * Records a short camera clip while the user holds a record button, then reports the resulting
 * file path to a MicroVideoStateListener. onCreateView acquires a wake lock, builds the views,
 * creates a MediaRecordUtil bound to the camera view and checks camera ids on a background task.
 * Once the recorder calls onPrepared, the touch handler on the record button calls startRecord,
 * stopRecord, reset and startEncoding. Encoding callbacks show and dismiss a loading dialog; a
 * successful end registers the video with the media store and notifies the listener. Shared flags
 * such as isRecording, isChange, isChangeDown and isTimeEnd keep the touch handler in step with
 * the recorder callbacks.
 */
package lorvilix.usion.microvideo;

import android.content.Context;
import lorvilix.usion.R;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorvilix.usion.component.LoadingDialog;

import com.lorvilix.image.ToastUtil;
import com.yixia.camera.OnErrorListener;
import com.yixia.camera.OnPreparedListener;
import com.yixia.camera.view.CameraNdkView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Passes itself to MediaRecordUtil as the listener for record, encoding, error and prepared
 * events, so most state changes arrive through these callbacks and the touch handler.
 */
public class MicroVideoFragment extends Fragment implements View.OnClickListener,
		MediaRecordUtil.OnRecordStateListener, OnErrorListener, OnPreparedListener {
	private static final String LOG_TAG = "RecordActivity";

	private static final String CLASS_LABEL = "RecordActivity";

	/**
	 * Set in onAttach, which runs before onCreateView, so the wake lock, content resolver, dialogs
	 * and activity result can use it.
	 */
	Activity activity;

	private Uri uriVideoPath = null;
	String imagePath;

	boolean isRecordingStarted = false;
	boolean isFlashOn = false;
	Button flashIcon = null;
	Button switchCameraIcon = null;

	private CameraNdkView mCameraView;
	MediaRecordUtil mRecordUtil;

	private Handler mHandler;

	/**
	 * When null, AsyncStopRecording skips writing the thumbnail image; onDestroy clears it.
	 */
	byte[] firstData;

	/**
	 * True between onStartChange and onChangeEnd while the camera is switching; a press in that
	 * window sets isChangeDown, and the touch handler then ignores the rest of that gesture.
	 */
	boolean isChange = false;
	boolean isChangeDown = false;
	View contentView;

	private boolean isPreviewOn = false;
	/**
	 * Cleared on save, on destroy and in AsyncStopRecording; volatile so a write is seen by other
	 * threads that read it.
	 */
	volatile boolean runAudioThread = true;
	int defaultCameraId = -1;
	int defaultScreenResolution = -1;
	/**
	 * Compared with CameraInfo.facing, where 0 is the back camera; it picks defaultCameraId and
	 * the thumbnail rotation.
	 */
	int cameraSelection = 0;
	private Dialog dialog = null;

	private PowerManager.WakeLock mWakeLock;

	MicroVideoStateListener videoStateListener;
	LinearLayout topLayout = null;

	long firstTime = 0;
	long totalTime = 0;
	private int frameRate = 30;

	private ImageView stateImageView;// 状态图片
	/**
	 * Limit in milliseconds: once mRecordUtil.getTime() reaches it during a move, the touch
	 * handler calls stopRecord.
	 */
	private int recordingTime = 8000;// 录制总时间
	private int recordingMinimumTime = 1000;
	private int recordingChangeTime = 1 * 1000;

	TextView tvMoveUpCancel;
	TextView tvActionUpCancel;
	float downY;

	Button nextBtn;
	Button cancelBtn;
	boolean recordFinish = false;
	private boolean isRecordingSaved = false;
	Dialog creatingProgress;
	boolean isFinalizing = false;

	ProgressView progressView;
	TextView txtRecordingSize;
	TextView txtTimer;

	boolean isRecording = false;
	boolean isActionUpCancel = false;
	boolean isTimeEnd = false;
	boolean initSuccess = false;
	boolean isCancelled = false;

	/**
	 * Runs setCamera off the UI thread, then updates views on the UI thread; on failure it reports
	 * an error and only on success makes the bottom layout visible.
	 */
	private void initCameraLayout() {
		new AsyncTask<String, Integer, Boolean>() {

			@Override
			protected Boolean doInBackground(String... params) {
				boolean iState = setCamera();
				if (!initSuccess) {
					// Set after the first attempt whether or not the camera lookup succeeded.
					initSuccess = true;
				}
				return iState;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (!result) {
					if (videoStateListener != null) {
						videoStateListener.onError("无法连接到相机");
					}
					return;
				}

				topLayout = (LinearLayout) contentView.findViewById(R.id.layout_top);
				switchCameraIcon.setOnClickListener(MicroVideoFragment.this);
				if (cameraSelection == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					flashIcon.setVisibility(View.GONE);
				} else {
					flashIcon.setVisibility(View.VISIBLE);
				}
				// The switch button is shown only if the device reports a front camera; otherwise
				// it keeps its layout visibility.
				if (getActivity().getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_FRONT)) {
					switchCameraIcon.setVisibility(View.VISIBLE);
				}

				contentView.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
			}
		}.execute("start");
	}

	public static native int checkNeonFromJNI();

	/**
	 * Message 3 stamps the start time and sets the progress bar to START; message 4 pauses it and
	 * stores totalTime as a progress mark. Any other code, including the 2 sent from onResume,
	 * does nothing.
	 */
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case 3:
					initiateRecording(true);// 开始录制
					progressView.setCurrentState(ProgressView.State.START);
					return;
				case 4:

					progressView.setCurrentState(ProgressView.State.PAUSE);
					progressView.putProgressList((int) totalTime);

					return;
				default:
					return;
				}
			}
		};
	}
	private void initLayout() {

		stateImageView = (ImageView) contentView.findViewById(R.id.state_iv);

		mCameraView = (CameraNdkView) contentView.findViewById(R.id.cameraView);
		mCameraView.setVisibility(View.VISIBLE);
		// The view is as tall as the first value from getWindowWidthAndHeight and wider by
		// four_five_one_dp, then shifted left by that same amount so the extra width hangs off the
		// left edge; with 1080 and a 150 px dimension it is 1230 by 1080 at x = -150.
		mCameraView.getLayoutParams().height = MediaRecordUtil.getWindowWidthAndHeight(this.getActivity())[0];
		mCameraView.getLayoutParams().width = MediaRecordUtil.getWindowWidthAndHeight(this.getActivity())[0] + getResources().getDimensionPixelSize(R.dimen.four_five_one_dp);
		mCameraView.setX(-getResources().getDimensionPixelSize(R.dimen.four_five_one_dp));
		progressView = (ProgressView) contentView.findViewById(R.id.progressBar);// 进度条


		cancelBtn = (Button)contentView.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(this);
		nextBtn = (Button)contentView.findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(this);
		flashIcon = (Button) contentView.findViewById(R.id.flash_icon);
		switchCameraIcon = (Button) contentView.findViewById(R.id.switch_camera_icon);
		switchCameraIcon.setOnClickListener(this);
		flashIcon.setOnClickListener(this);

		// The fragment is passed as both error and prepared listener here, then registered
		// separately as the record-state listener.
		mRecordUtil = new MediaRecordUtil(this.getActivity(),
				this, this,this.mCameraView);
		mRecordUtil.setOnRecordStateListener(this);
		tvMoveUpCancel = (TextView)contentView.findViewById(R.id.moveupcancel_tv);
		tvActionUpCancel = (TextView)contentView.findViewById(R.id.actionupcancel_tv);

	}

	/**
	 * fromHandler is ignored; this only marks recording as started, stamps the start time and
	 * resets totalTime, so the next-button's second tap goes to saveRecording.
	 */
	final void initiateRecording(boolean fromHandler) {
		isRecordingStarted = true;
		firstTime = System.currentTimeMillis();
		totalTime = 0;
	}

	/**
	 * Inserts a row into the external video media store with _size taken from the recorded file's
	 * length; any Throwable leaves uriVideoPath null. The shared values map is set to null whether
	 * or not the insert succeeds.
	 */
	final void registerVideo() {
		Uri uriTarget = Uri.parse("content://media/external/video/media");
		Util.videoContentValues.put("_size",
				Long.valueOf(new File(mRecordUtil.getPath()).length()));
		try {
			uriVideoPath = activity.getContentResolver().insert(uriTarget,
					Util.videoContentValues);
		} catch (Throwable e) {
			uriVideoPath = null;
			e.printStackTrace();
		} finally {
			Util.videoContentValues = null;
		}
	}

	/**
	 * Setting isRecordingSaved stops saveRecording from launching another AsyncStopRecording for
	 * the same recording.
	 */
	final void releaseResources() {
		isRecordingSaved = true;
		progressView.setCurrentState(ProgressView.State.PAUSE);
	}

	private void resetVideoRecorder() {
		isRecordingSaved = false;
		totalTime = 0;
	}

	/**
	 * Notifies the listener of finish with the recorder's path or of cancel, then resets the
	 * progress marks to 0 and disables the next button.
	 */
	final void returnToCaller(boolean finished) {
		if (finished) {
			if(videoStateListener != null){
				videoStateListener.onFinish(mRecordUtil.getPath());
			}
		} else {
			if(videoStateListener != null){
				videoStateListener.onCancel();
			}
		}
		recordFinish = false;
		progressView.putProgressList(0);
		nextBtn.setEnabled(false);
	}

	/**
	 * The isRecordingSaved guard allows one AsyncStopRecording per recording; if recording never
	 * started, the session ends as cancelled.
	 */
	private void saveRecording() {
		if (isRecordingStarted) {
			runAudioThread = false;
			if (!isRecordingSaved) {
				isRecordingSaved = true;
				new AsyncStopRecording(this)
						.execute(new Void[0]);
			}
		} else {
			videoTheEnd(false);
		}
	}

	/**
	 * Returns RESULT_OK with the media store uri only when saved; otherwise RESULT_CANCELED with
	 * an empty intent.
	 */
	private void setActivityResult(boolean saved) {
		Intent data = new Intent();
		// RESULT_CANCELED when nothing is returned.
		int resultCode = android.app.Activity.RESULT_CANCELED;
		if (saved) {
			resultCode = android.app.Activity.RESULT_OK;
			data.setData(uriVideoPath);
		}
		activity.setResult(resultCode, data);
	}

	/**
	 * Scans all cameras and keeps the last id whose facing equals cameraSelection; with a back
	 * camera 0 and front camera 1 and selection 0, defaultCameraId becomes 0. On SDK 8 or lower
	 * the scan is skipped and the id stays -1, but the result is still true.
	 */
	final boolean setCamera() {
		int numberOfCameras = 1;

		try {
			if (Build.VERSION.SDK_INT > 8) {
				numberOfCameras = Camera.getNumberOfCameras();
				Camera.CameraInfo ci = new Camera.CameraInfo();
				for (int i = 0; i < numberOfCameras; i++) {
					Camera.getCameraInfo(i, ci);
					if (ci.facing == cameraSelection) {
						defaultCameraId = i;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * The dialog's handler ends the session as cancelled only when it receives message 1.
	 */
	private void showCancellDialog() {
		Util.showDialog(activity, "提示", "确定要放弃本视频吗？",
				2, new Handler() {
					public void dispatchMessage(Message msg) {
						if (msg.what == 1)
							videoTheEnd(false);

					}
				});
	}

	/**
	 * 0 hides both hints, 1 shows the move-up hint, 2 shows the release-to-cancel hint; any other
	 * value leaves them unchanged.
	 */
	public void isShowTv(int state) {
		if (state == 0) {
			tvMoveUpCancel.setVisibility(View.INVISIBLE);
			tvActionUpCancel.setVisibility(View.INVISIBLE);
		} else if (state == 1) {
			tvMoveUpCancel.setVisibility(View.VISIBLE);
			tvActionUpCancel.setVisibility(View.INVISIBLE);
		} else if (state == 2) {
			tvMoveUpCancel.setVisibility(View.INVISIBLE);
			tvActionUpCancel.setVisibility(View.VISIBLE);
		}
	}
	public void onAttach(Activity hostActivity) {
		super.onAttach(hostActivity);
		activity = hostActivity;
	}

	@Override
	public void onAudioError(int what, String message) {
	}

	@Override
	public void onChangeEnd() {
		isChange = false;
	}
	public void onClick(View v) {
		// First tap starts timing; a later tap saves.
		if (v.getId() == R.id.btn_next) {
			if(isRecordingStarted)
				saveRecording();
			else initiateRecording(false);
		} else if (v.getId() == R.id.flash_icon) {
			if (!isRecording) {
				// openFlash runs whenever not recording, but the selected state only toggles on
				// devices that report a flash.
				mRecordUtil.openFlash();
				if (activity.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_FLASH)) {
					if (isFlashOn) {
						isFlashOn = false;
						flashIcon.setSelected(false);
					} else {
						isFlashOn = true;
						flashIcon.setSelected(true);
					}
				}
			}
		} else if (v.getId() == R.id.switch_camera_icon) {
			if (!isRecording) {
				// The check runs before changePreview, so it sees the old camera: leaving the
				// front camera shows the flash button, leaving the back camera hides it.
				if (mRecordUtil.isFronCamera()) {
					switchCameraIcon.setSelected(true);
					flashIcon.setVisibility(View.VISIBLE);
				} else {
					flashIcon.setVisibility(View.GONE);
					switchCameraIcon.setSelected(false);
				}
				mRecordUtil.changePreview();
			}
		} else if (v.getId() == R.id.btn_cancel) {
			videoTheEnd(false);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.micro_video_new1, container, false);
		// Released in onPause and onDestroy; onResume acquires a new one if onPause released it.
		mWakeLock = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
				.newWakeLock(10, "RecordActivity");
		mWakeLock.acquire();
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		
		// initLayout must run before initCameraLayout, whose onPostExecute uses the buttons it
		// finds.
		initHandler();
		initLayout();
		initCameraLayout();
		return contentView;
	}

	/**
	 * Releases the recorder and the wake lock if onPause has not already released it.
	 */
	public void onDestroy() {
		super.onDestroy();
		runAudioThread = false;
		releaseResources();
		mRecordUtil.release();
		firstData = null;

		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}
	/**
	 * Only a non-null path registers the video and reports finish; the recorder is released and
	 * the loading dialog closed in both cases.
	 */
	@Override
	public void onEncodingEnd(String filePath) {
		if (filePath != null) {
			registerVideo();
			returnToCaller(true);
		}

		mRecordUtil.release();
		pLoading.dismiss();
	}

	@Override
	public void onEncodingFail() {
		if(videoStateListener != null){
			videoStateListener.onCancel();
		}
		pLoading.dismiss();
	}

	/* Loading Dialog */
	public LoadingDialog pLoading;

	/**
	 * Creates the non-cancelable dialog that onEncodingEnd and onEncodingFail dismiss.
	 */
	@Override
	public void onEncodingStart() {
		pLoading = new LoadingDialog(getActivity(),getString(R.string.progress_value_blank_progress));
		pLoading.setCancelable(false);
		pLoading.show();
	}
	/**
	 * Unless AsyncStopRecording is between onPreExecute and the end of doInBackground, pausing is
	 * reported to the listener as a cancel.
	 */
	public void onPause() {
		super.onPause();
		if (!isFinalizing) {
			if(videoStateListener != null){
				videoStateListener.onCancel();
			}
		}

		if (mWakeLock != null) {
			this.mWakeLock.release();
			this.mWakeLock = null;
		}
	}

	@Override
	public void onPrepared() {
		// The touch listener is installed only after the recorder is prepared, so earlier touches
		// cannot start recording.
		contentView.findViewById(R.id.red)
				.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v,
							MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// A press during a camera switch marks the gesture as ignored instead
							// of starting to record.
							if (!isChange) {
								isChangeDown = false;
								isTimeEnd = false;
								cancelBtn.setVisibility(View.GONE);
								mRecordUtil.startRecord();
								isRecording = true;
								progressView.setCurrentState(ProgressView.State.START);
							} else {
								isChangeDown = true;
							}
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							if (!isChangeDown) {
								if (mRecordUtil.getTime() >= recordingTime) {
									mRecordUtil.stopRecord();
	                            }
								
								// above the touch area means cancel
								if(event.getY() >= 0){
									isActionUpCancel = false;
									isShowTv(1);
								}else{
									isActionUpCancel = true;
									isShowTv(2);
								}
							}
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							if (!isChangeDown) {
								// isTimeEnd is set when onRecordEnd has already stopped and
								// encoded, so this release does not do it again.
								if (!isTimeEnd) {
									isRecording = false;
									cancelBtn.setVisibility(View.VISIBLE);
					                isShowTv(0);
									progressView.setCurrentState(ProgressView.State.PAUSE);
					                if (event.getY() >= 0)
					                {
					                  // Clips shorter than one second are reset and the user is
					                  // told to record again.
					                  if (mRecordUtil.checkStatus() >= 1000) {
				            				mRecordUtil.stopRecord();
				            				mRecordUtil.startEncoding();
				            		} else {
				            			mRecordUtil.reset();
				            			ToastUtil.show(getActivity(), "录制的视频未超过1秒，请重新录制！");
				            		}
					                }
					                else
					                {
					                  mRecordUtil.reset();
									}
					            }
							}
						} else {
							// Any other action, such as a cancel, clears isChangeDown for the next
							// gesture.
							isChangeDown = false;
						}
						// Consuming the event keeps MOVE and UP events coming to this view.
						return true;
					}
				});
		
	}

	@Override
	public void onRecordEnd() {
		progressView.setCurrentState(ProgressView.State.PAUSE);
		mRecordUtil.stopRecord();
		if(!isActionUpCancel){
			mRecordUtil.startEncoding();
			isRecording = false;
			isTimeEnd = true;
		}
	}

	@Override
	public void onRecordFail() {
		isRecording = false;
		progressView.setCurrentState(ProgressView.State.PAUSE);
	}

	public void onRecordStart() {
	}

	@Override
	public void onResume() {
		super.onResume();

		mHandler.sendEmptyMessage(2);

		if (mWakeLock == null) {
			mWakeLock = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
					.newWakeLock(10, "RecordActivity");
			mWakeLock.acquire();
		}
	}

	@Override
	public void onStartChange() {
		isChange = true;
	}

	@Override
	public void onVideoError(int what, int message) {
	}

	public void setMicroVideoStateListener(MicroVideoStateListener microVideoStateListener){
		videoStateListener = microVideoStateListener;
	}
	/**
	 * Marks the recording saved, pauses the progress bar and tells the listener finish or cancel.
	 */
	public void videoTheEnd(boolean finished) {
		releaseResources();
		returnToCaller(finished);
	}

	@SuppressWarnings({ "WeakerAccess", "FieldCanBeLocal" })
	public static class AsyncStopRecording extends AsyncTask<Void, Integer, Void> {
		final MicroVideoFragment fragment;
		private ProgressBar bar;
		private TextView progress;

		public AsyncStopRecording(MicroVideoFragment fragment) {
			this.fragment = fragment;
		}

		// Treats data as one 480 by 480 NV21 frame, encodes it as JPEG at quality 100, decodes it,
		// rotates it 90 degrees for the back camera or 270 otherwise and writes it to imagePath.
		// Exceptions are printed and leave the fragment's imagePath unset.
		private void getFirstCapture(byte[] data) {
			publishProgress(10);
			String saveDir = CONSTANTS.CAMERA_FOLDER_PATH;
			String imagePath = Util.createImagePath(this.fragment.activity);
			YuvImage yuvImage = new YuvImage(data,
					ImageFormat.NV21, 480, 480, null);
			ByteArrayOutputStream jpegOut = new ByteArrayOutputStream();

			publishProgress(50);
			try {
				File file = new File(imagePath);
				if (!file.exists()) {
					file.createNewFile();
				}
				yuvImage.compressToJpeg(new Rect(0, 0, 480,
						480), 100,
						jpegOut);
				Bitmap bitmap = BitmapFactory.decodeByteArray(
						jpegOut.toByteArray(), 0,
						jpegOut.toByteArray().length);
				jpegOut.close();
				Matrix matrix = new Matrix();
				if (fragment.cameraSelection == 0) {
					matrix.setRotate(90.0F);
				} else {
					matrix.setRotate(270.0F);
				}

				Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(),
						matrix, true);
				publishProgress(70);
				ByteArrayOutputStream rotatedOut = new ByteArrayOutputStream();
				rotated.compress(Bitmap.CompressFormat.JPEG, 100,
						rotatedOut);
				FileOutputStream os = new FileOutputStream(imagePath);
				os.write(rotatedOut.toByteArray());
				os.close();
				bitmap.recycle();
				rotated.recycle();
				publishProgress(90);
				this.fragment.imagePath = imagePath;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		protected Void doInBackground(Void[] params) {
			if (this.fragment.firstData != null) {
				getFirstCapture(this.fragment.firstData);
			}
			// Cleared before onPostExecute, so a pause after this point is reported as a cancel.
			this.fragment.isFinalizing = false;
			publishProgress(100);
			return null;
		}

		protected void onPostExecute(Void result) {
			fragment.releaseResources();
			fragment.creatingProgress.dismiss();
			fragment.registerVideo();
			fragment.returnToCaller(true);
		}

		protected void onPreExecute() {
			this.fragment.isFinalizing = true;
			this.fragment.recordFinish = true;
			this.fragment.runAudioThread = false;
			this.fragment.creatingProgress = new Dialog(this.fragment.activity,
					R.style.MyDialog);
			Window window = this.fragment.creatingProgress.getWindow();
			WindowManager.LayoutParams layoutParams = window
					.getAttributes();
			// Sizes the dialog at 240 by 80 dp in pixels; with density 2.0 that is 480 by 160.
			layoutParams.width = ((int) (240.0F * this.fragment.getResources()
					.getDisplayMetrics().density));
			layoutParams.height = ((int) (80.0F * this.fragment.getResources()
					.getDisplayMetrics().density));
			layoutParams.gravity = Gravity.CENTER;
			window.setAttributes(layoutParams);
			this.fragment.creatingProgress.setCanceledOnTouchOutside(false);
			this.fragment.creatingProgress
					.setContentView(R.layout.progressbar_horizontal);
			this.progress = ((TextView) this.fragment.creatingProgress
					.findViewById(R.id.progress_msg));
			this.bar = ((ProgressBar) this.fragment.creatingProgress
					.findViewById(R.id.progressdialog_horizontal_progressbar));
			this.fragment.creatingProgress.show();
			super.onPreExecute();
		}

		// Shows the published value as text such as "50%" and on the bar.
		protected void onProgressUpdate(Integer[] values) {
			this.progress.setText(values[0] + "%");
			this.bar.setProgress(values[0].intValue());
		}
	}

	/**
	 * onFinish receives the recorder's file path, onError the camera failure message.
	 */
	public interface MicroVideoStateListener {
		public void onCancel();
		public void onFinish(String path);
		public void onError(String message);
	}

	/**
	 * mapIntToValue searches the values in order and falls back to PRESS for an unknown int, so 7
	 * maps to PRESS.
	 */
	public enum RecorderState{
	    PRESS(1), 
	    LOOSEN(2), 
	    CHANGE(3),
	    SUCCESS(4);
		
		private int mIntValue;
		
		RecorderState(int value){
			mIntValue = value;
		}
		
	    /**
	     * 将int类型的值转换为相应的枚举类型
	     */
	    static RecorderState mapIntToValue(final int intValue) {
	    	for (RecorderState value : RecorderState.values()) {
	    		if (intValue == value.getIntValue()) {
	    			return value;
	    		}
	    	}
	    	return PRESS;
	    }
	    
	    final int getIntValue(){
	    	return mIntValue;
	    }
	}
	
}

/*
 * Runs a camera barcode scan and returns the decoded text to the caller. onResume prepares the
 * beep and opens the camera, at once if the preview surface exists or later from surfaceCreated;
 * hasSurface records which. The CaptureHandler made in initCamera delivers results to
 * handleDecode, which adds the text to the "text" extra and finishes with result code 3; back
 * finishes with code 5. onPause stops the handler and closes the camera, so each resume starts a
 * fresh one.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.Toast;

import lorvilix.usion.R;

import com.af1002.DecodeCallback;
import com.af1002.camera.CameraManager;
import com.af1002.decode.CaptureHandler;
import com.af1002.decode.InactivityTimer;
import com.af1002.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class ScannerActivity extends UsionActivity implements 
SurfaceHolder.Callback, DecodeCallback {

	/**
	 * Null until the camera opens, and set back to null in onPause so initCamera builds a new one
	 * after resume.
	 */
	CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it keeps onResume and surfaceCreated from
	 * both opening the camera.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private Button backButton;
	
	private int pendingResultCode = 0;

	/**
	 * 当音效播放完毕后回退效果的实现.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new RewindOnCompletionListener(this);

	/**
	 * 照相机初始化，设置预览界面.
	 * 
	 * @param surfaceHolder
	 *            the surface holder
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// On either failure a toast is shown and no CaptureHandler is created, so nothing is
		// decoded until the next resume.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Toast.makeText(this, "Unable to open camera", Toast.LENGTH_LONG).show();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(this, "Unable to open camera", Toast.LENGTH_LONG).show();
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats,
					characterSet);
		}
	}

	/**
	 * 返回给公共库中的ViewfinderView对象.
	 * 
	 * @return the viewfinder view
	 */
	@Override
	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * 返回给公共库中的CaptureHandler对象.
	 * 
	 * @return the handler
	 */
	@Override
	public final Handler getHandler() {
		return captureHandler;
	}

	/**
	 * 清除结果图像，重新绘制取景框.
	 */
	@Override
	public final void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	/**
	 * 解码成功后处理结果（文字和图像）以及指示行为的处理.
	 * 
	 * @param rawResult
	 *            返回的结果
	 * @param barcode
	 *            图像资源
	 */
	@Override
	public final void handleDecode(
			Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		viewfinderView.setResultBitmap(barcode);
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
		// The launching intent is reused, so its other extras go back to the caller along with the
		// added "text".
		Intent extra = getIntent();		
		extra.putExtra("text",rawResult.getText());
		if (captureHandler != null) {
			
			captureHandler.stop();
		}
		setResult(3,extra);
		this.finish();
	}

	@Override
	public void onBackPressed() {
		if (captureHandler != null) {
			captureHandler.stop();
		}
		// Code 5 returns the launching intent as it is, with no "text" extra.
		setResult(5,getIntent());
		this.finish();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		//定义公共库的参数声明
		setContentView(R.layout.scaner_code);
		// init runs here, before onResume, onPause and initCamera call CameraManager.get().
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		backButton = (Button) findViewById(R.id.cancel);
		backButton.setOnClickListener(new ScannerCloseListener(this));

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		
		
	}

	@Override
	protected void onDestroy() {
		// Frees the timer and the beep player; the camera was already closed in onPause, which
		// runs before onDestroy.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped and dropped before the camera driver closes below.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// Activity重新显示的时候，Surface已创，直接可以初始化照相机
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等surface创完毕后初始化照相机
			surfaceHolder.addCallback(this);
			// Push buffers were required for camera preview on older Android versions; newer ones
			// ignore this setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep only plays in normal ringer mode; silent and vibrate modes skip it.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// The player is built once and kept across resumes; if the sound cannot be loaded it is
		// set to null, and handleDecode then skips the beep.
		if (playBeep && mediaPlayer == null) {
			// 初始音效
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file
						.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException ioe) {
				mediaPlayer = null;
			}
		}
		// Vibration is turned on at every resume, whatever the ringer mode.
		vibrate = true;

	}
	

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next onResume waits for surfaceCreated again.
		hasSurface = false;
	}



}

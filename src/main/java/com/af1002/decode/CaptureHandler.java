package com.af1002.decode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.af1002.DecodeCallback;
import com.af1002.camera.CameraManager;
import com.af1002.view.ViewfinderResultPointCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * The scanning screen's side of the scanner: starts the preview and the decode thread, asks for a
 * frame after each failed decode and hands a decoded result to the screen.
 */
public final class CaptureHandler extends Handler {

	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;
	static final int AUTO_FOCUS = 4;
	static final int QUIT = 5;
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final Activity activity;
	private final DecodeCallback callback;
	private final DecodeThread decodeThread;
	private State state;

	public CaptureHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		this.callback = (DecodeCallback) activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
				new ViewfinderResultPointCallback(callback.getViewfinderView()));
		decodeThread.start();
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case AUTO_FOCUS:
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, AUTO_FOCUS, AUTO_FOCUS_INTERVAL_MS);
			}
			break;
		case DECODE_SUCCEEDED:
			state = State.SUCCESS;
			Bitmap barcode = message.getData() == null ? null
					: (Bitmap) message.getData().getParcelable(DecodeHandler.BARCODE_BITMAP);
			callback.handleDecode((Result) message.obj, barcode);
			break;
		case DECODE_FAILED:
			if (state == State.PREVIEW) {
				CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			}
			break;
		default:
			break;
		}
	}

	/** Stops scanning: no more frames are asked for and the decode thread ends. */
	public void stop() {
		if (state == State.DONE) {
			return;
		}
		state = State.DONE;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(AUTO_FOCUS);
	}

	/** Stops scanning and waits for the decode thread to end. */
	public void quitSynchronously() {
		stop();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// leave it
		}
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			CameraManager.get().requestAutoFocus(this, AUTO_FOCUS, 0L);
			callback.drawViewfinder();
		}
	}
}

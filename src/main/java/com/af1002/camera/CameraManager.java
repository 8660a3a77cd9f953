package com.af1002.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scanner's camera: opens the back camera onto the preview surface, hands single preview
 * frames to the decoder and keeps the framing rectangle the viewfinder draws.
 */
public final class CameraManager {

	private static final int MIN_FRAME = 240;
	private static final int MAX_FRAME = 720;

	private static CameraManager cameraManager;

	private final Context context;
	Camera camera;
	private boolean previewing;
	private Rect framingRect;
	private Handler previewHandler;
	private int previewMessage;

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Handler handler = previewHandler;
			if (handler == null || camera == null) {
				return;
			}
			previewHandler = null;
			Camera.Size size = camera.getParameters().getPreviewSize();
			Message.obtain(handler, previewMessage, size.width, size.height, data).sendToTarget();
		}
	};

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewHandler = null;
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message what (arg1 width, arg2 height, obj data). */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = what;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/** Focuses now and, once focused, sends handler message what after delayMillis. */
	public void requestAutoFocus(final Handler handler, final int what, final long delayMillis) {
		if (camera != null && previewing) {
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						handler.sendEmptyMessageDelayed(what, delayMillis);
					}
				});
			} catch (RuntimeException e) {
				// fixed-focus camera
			}
		}
	}

	/** The square of the screen in which codes are read, centred, 5/8 of the shorter side. */
	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			Point screen = new Point(metrics.widthPixels, metrics.heightPixels);
			int side = Math.min(screen.x, screen.y) * 5 / 8;
			side = Math.max(MIN_FRAME, Math.min(MAX_FRAME, side));
			int left = (screen.x - side) / 2;
			int top = (screen.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/** The luminance of a YUV preview frame (its Y plane), the whole frame. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}
}

/*
 * Checks that the scanner screen reads a QR code out of a camera preview frame and hands its text
 * back as the screen's result. frame builds a preview buffer of the size the camera reports. The
 * test feeds a blank buffer, then one holding the code, through the camera shadow's preview
 * callback. Meanwhile it pumps the main looper until the screen finishes or time runs out.
 */
package com.af1002.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import lorvilix.usion.R;
import lorvilix.usion.activity.ScannerActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrScanTest {

	/** A camera preview frame (YUV 4:2:0): white, with the code drawn dark in it when given. */
	private static byte[] frame(int width, int height, String text) throws Exception {
		// A 4:2:0 frame is a full luma plane followed by chroma at half its size, so 640x480 gives
		// 307200 + 153600 = 460800 bytes; only the luma plane is drawn on.
		byte[] data = new byte[width * height * 3 / 2];
		Arrays.fill(data, (byte) 0xE0);
		if (text != null) {
			// Leaves a 10-pixel margin on each side: for 640x480 the code is 460 square and covers
			// rows and columns 10 to 469.
			int side = Math.min(width, height) - 20;
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					if (matrix.get(x, y)) {
						data[(y + 10) * width + x + 10] = 0x10;
					}
				}
			}
		}
		return data;
	}

	@Test
	public void theScannerReturnsTheTextOfAFrameHoldingAQrCode() throws Exception {
		// a phone on silent: no beep
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		ScannerActivity screen = Robolectric.buildActivity(ScannerActivity.class).setup().get();
		// The preview surface is handed to the screen by hand, after which CameraManager holds the
		// camera the shadow feeds.
		screen.surfaceCreated(((SurfaceView) screen.findViewById(R.id.preview_view)).getHolder());
		Camera camera = CameraManager.get().camera;
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A blank frame comes first: the screen has to stay open on it and still read the code
		// delivered at the 50th pass.
		shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, null));
		// At most 250 passes of 20 ms, about five seconds, ending early once the screen finishes.
		for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
			ShadowLooper.idleMainLooper();
			if (i == 50) {
				shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, "usion://qr/42"));
			}
			Thread.sleep(20);
		}
		assertEquals(3, shadowOf(screen).getResultCode());
		assertEquals("usion://qr/42", shadowOf(screen).getResultIntent().getStringExtra("text"));
	}
}

package com.af1002.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceView;

import com.af1002.DecodeCallback;
import com.af1002.decode.CaptureHandler;
import com.af1002.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrScanTest {

	public static class ScanScreen extends Activity implements DecodeCallback {
		ViewfinderView viewfinderView;
		CaptureHandler handler;
		Result result;
		Bitmap barcode;

		public ViewfinderView getViewfinderView() { return viewfinderView; }
		public Handler getHandler() { return handler; }
		public void drawViewfinder() { viewfinderView.clearResultBitmap(); }
		public void handleDecode(Result rawResult, Bitmap barcode) {
			result = rawResult;
			this.barcode = barcode;
			handler.stop();
		}
	}

	/** A camera preview frame (YUV 4:2:0): white, with the code drawn dark in it when given. */
	private static byte[] frame(int width, int height, String text) throws Exception {
		byte[] data = new byte[width * height * 3 / 2];
		Arrays.fill(data, (byte) 0xE0);
		if (text != null) {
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
	public void frameHoldingAQrCodeDecodesToItsText() throws Exception {
		ScanScreen screen = Robolectric.buildActivity(ScanScreen.class).setup().get();
		screen.viewfinderView = new ViewfinderView(screen, null);
		CameraManager.init(screen);
		CameraManager.get().openDriver(new SurfaceView(screen).getHolder());
		screen.handler = new CaptureHandler(screen, null, null);
		Camera camera = CameraManager.get().camera;
		Camera.Size size = camera.getParameters().getPreviewSize();

		shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, null));
		for (int i = 0; i < 250 && screen.result == null; i++) {
			ShadowLooper.idleMainLooper();
			if (i == 50) {
				shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, "usion://qr/42"));
			}
			Thread.sleep(20);
		}
		assertNotNull(screen.result);
		assertEquals("usion://qr/42", screen.result.getText());
		assertNotNull(screen.barcode);
		CameraManager.get().closeDriver();
	}
}

/*
 * Each DECODE message carries one preview frame. Its luminance comes from the CameraManager
 * singleton, which must already be initialized. The frame is binarized with HybridBinarizer and
 * passed to one MultiFormatReader that is kept for the handler's whole life. The outcome goes to
 * whatever handler the activity returns at that moment. QUIT ends this thread's message loop.
 */
package com.af1002.decode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.af1002.DecodeCallback;
import com.af1002.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Runs on the decode thread: decodes each preview frame it is sent and reports success (with the
 * result and a thumbnail of the frame) or failure to the screen's handler.
 */
final class DecodeHandler extends Handler {

	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final Activity activity;
	private final MultiFormatReader multiFormatReader;

	/**
	 * Hints are set only here, so every frame is decoded against the same formats and character
	 * set.
	 */
	DecodeHandler(Activity activity, Hashtable<DecodeHintType, Object> hints) {
		this.activity = activity;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case CaptureHandler.DECODE:
			// arg1 and arg2 carry the frame width and height, as CameraManager's preview callback
			// packs them.
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case CaptureHandler.QUIT:
			// Quits the looper of the thread this handler runs on, so messages still queued behind
			// QUIT are not handled.
			Looper.myLooper().quit();
			break;
		default:
			break;
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			// Runs on success and failure alike, clearing the reader's per-frame state before the
			// next frame.
			multiFormatReader.reset();
		}
		// Looked up for each frame. When it is null, the result is dropped and nothing is sent.
		Handler handler = ((DecodeCallback) activity).getHandler();
		if (handler == null) {
			return;
		}
		if (rawResult != null) {
			Message message = Message.obtain(handler, CaptureHandler.DECODE_SUCCEEDED, rawResult);
			Bundle bundle = new Bundle();
			// The thumbnail is rendered from the same luminance source that was decoded, at that
			// source's thumbnail size.
			bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
					source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			// Carries no data. CaptureHandler answers it by requesting another frame while it is
			// still previewing.
			Message.obtain(handler, CaptureHandler.DECODE_FAILED).sendToTarget();
		}
	}
}

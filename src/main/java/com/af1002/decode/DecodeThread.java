/*
 * Runs a dedicated looper thread that owns a DecodeHandler built from decoding hints assembled in
 * the constructor. Callers get that handler through getHandler, which waits on a one-count latch
 * that run releases, so the thread must be started before getHandler can return.
 */
package com.af1002.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread
{
	private final Activity activity;
	private final Hashtable<DecodeHintType, Object> hints;
	private Handler handler;
	private final CountDownLatch handlerLatch;

	DecodeThread(Activity activity, Vector<BarcodeFormat> formats, String characterSet, ResultPointCallback resultPointCallback)
	{
		this.activity = activity;
		this.handlerLatch = new CountDownLatch(1);
		this.hints = new Hashtable(3);
		Vector decodeFormats = formats;
		// A null or empty format list falls back to the union of the 1D, QR code and Data Matrix
		// sets from DecodeFormatManager.
		if ((decodeFormats == null) || (decodeFormats.isEmpty()))
		{
			decodeFormats = new Vector();
			decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
		}
		this.hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null)
			this.hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		// Hashtable rejects null values, so a null resultPointCallback makes this put throw
		// NullPointerException.
		this.hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	// Blocks until run() has created the handler on this thread's looper.
	final Handler getHandler()
	{
		try
		{
			this.handlerLatch.await();
		}
		catch (InterruptedException e)
		{
		}
		// After an interrupted wait, the field is returned as is, which is null if run has not
		// assigned it yet.
		return this.handler;
	}

	@Override
	public final void run()
	{
		Looper.prepare();
		this.handler = new DecodeHandler(this.activity, this.hints);
		// The count-down follows the assignment, so a caller released from the latch sees the
		// handler; loop() then blocks until the looper quits.
		this.handlerLatch.countDown();
		Looper.loop();
	}
}

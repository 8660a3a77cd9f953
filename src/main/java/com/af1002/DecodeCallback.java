package com.af1002;

import android.graphics.Bitmap;
import android.os.Handler;

import com.af1002.view.ViewfinderView;
import com.google.zxing.Result;

/**
 * The scanning screen as the decoder sees it: where results go and what to redraw.
 */
public interface DecodeCallback {

	ViewfinderView getViewfinderView();

	Handler getHandler();

	void drawViewfinder();

	void handleDecode(Result rawResult, Bitmap barcode);
}

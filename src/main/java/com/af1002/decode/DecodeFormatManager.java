/*
 * Four fixed lists of barcode formats are built once, when the class loads. The static block fills
 * each list in a set order.
 */
package com.af1002.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/**
 * The barcode formats the scanner looks for, in groups.
 */
public final class DecodeFormatManager {

	public static final Vector<BarcodeFormat> PRODUCT_FORMATS = new Vector<BarcodeFormat>(5);
	public static final Vector<BarcodeFormat> ONE_D_FORMATS;
	public static final Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<BarcodeFormat>(1);
	public static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS = new Vector<BarcodeFormat>(1);

	static {
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);
		PRODUCT_FORMATS.add(BarcodeFormat.RSS_14);
		// Sized for the five product formats plus the four linear codes added below, so it holds
		// nine without growing. The product formats come first, in their original order.
		ONE_D_FORMATS = new Vector<BarcodeFormat>(PRODUCT_FORMATS.size() + 4);
		ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
		ONE_D_FORMATS.add(BarcodeFormat.ITF);
		QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
		DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
	}

	private DecodeFormatManager() {
	}
}

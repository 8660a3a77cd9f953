/*
 * Decodes an image file scaled down by a power of two so it fits within the given bounds. It first
 * reads only the image's dimensions, then decodes again with the chosen sample size.
 */
package com.lorvilix.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtils {

    public static Bitmap decodeSampledBitmap(String path, int maxWidth,
                                             int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        if (outHeight > maxHeight || outWidth > maxWidth) {
            int heightRatio = (int) Math.ceil((float) outHeight / (float) maxHeight);
            int widthRatio = (int) Math.ceil((float) outWidth / (float) maxWidth);
            // The larger ratio is kept so both sides fit. For example, 2700x1200 into 1000x1000
            // gives ratios 3 and 2, and rounding then makes 4.
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
            // The decoder only uses powers of two, so round up to the next one.
            inSampleSize = Integer.highestOneBit(inSampleSize - 1) << 1;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

}

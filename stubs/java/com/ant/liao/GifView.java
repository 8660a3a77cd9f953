// Small working replacement for GifView (com.ant.liao), which no public registry
// serves: plays a GIF resource in a loop (android.graphics.Movie), or shows the resource as a
// still drawable when it is no GIF, at the size given. Only the members this app calls.
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

public class GifView extends View {
    private Movie movie;
    private Drawable still;
    private int showWidth = -1;
    private int showHeight = -1;
    private long start;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the GIF (or other drawable) resource. */
    public void setGifImage(int resId) {
        movie = null;
        still = null;
        try {
            InputStream in = getResources().openRawResource(resId);
            try {
                movie = Movie.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            movie = null;
        }
        if (movie == null || movie.width() <= 0) {
            movie = null;
            still = getResources().getDrawable(resId);
        }
        start = 0;
        requestLayout();
        invalidate();
    }

    /** Shows the image at this size, in pixels. */
    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = showWidth > 0 ? showWidth : movie != null ? movie.width() : still != null ? still.getIntrinsicWidth() : 0;
        int h = showHeight > 0 ? showHeight : movie != null ? movie.height() : still != null ? still.getIntrinsicHeight() : 0;
        setMeasuredDimension(resolveSize(Math.max(w, 0), widthMeasureSpec), resolveSize(Math.max(h, 0), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (start == 0) {
                start = now;
            }
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            movie.setTime((int) ((now - start) % duration));
            canvas.save();
            canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
            movie.draw(canvas, 0, 0);
            canvas.restore();
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (still != null) {
            still.setBounds(0, 0, getWidth(), getHeight());
            still.draw(canvas);
        }
    }
}

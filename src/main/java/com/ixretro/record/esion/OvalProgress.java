/*
 * Draws a pill-shaped outline, two half circles joined by top and bottom lines, and traces a
 * progress stroke over it in a second colour. The outline colours come from layout attributes,
 * falling back to colour resources, and both paints share one stroke width. setProgress stores the
 * progress and max values and schedules a redraw. onDraw then rebuilds the geometry from the
 * current size, turns progress/max into a share of the perimeter and picks which segments to fill
 * fully or partly.
 */
package com.ixretro.record.esion;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixretro.record.R;

public class OvalProgress extends RelativeLayout {
   /**
    * The three bounds rectangles are created once in the constructor and refilled from the view's
    * current width and height on every onDraw.
    */
   private RectF leftBounds;
   Paint progressPaint;
   /**
    * Read only in onDraw, where progress divided by max gives the share of the perimeter to fill.
    */
   int progress;
   private RectF progressBounds;
   private RectF rightBounds;
   Paint roundPaint;
   int roundColor;
   int max;
   int roundProgressColor;
   /**
    * These lengths are recomputed on each draw; totalLength is the perimeter that segment shares
    * are measured against.
    */
   float circleLength;
   float lineLength;
   float totalLength;

    public OvalProgress(Context context) {
        this(context, (AttributeSet)null);
    }

    public OvalProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // If either colour attribute is absent, the matching colour resource is used instead.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        this.roundColor = array.getColor(R.styleable.RoundProgressBar_roundColor, this.getResources().getColor(R.color.record_oval));
        this.roundProgressColor = array.getColor(R.styleable.RoundProgressBar_roundProgressColor, this.getResources().getColor(R.color.record_oval_progress));
        array.recycle();
        this.roundPaint = new Paint();
        this.roundPaint.setStyle(Paint.Style.STROKE);
        this.roundPaint.setAntiAlias(true);
        this.roundPaint.setColor(this.roundColor);
        this.roundPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.paint_stroke_width));
        this.progressPaint = new Paint();
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setColor(this.roundProgressColor);
        this.progressPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.paint_stroke_width));
        this.leftBounds = new RectF();
        this.rightBounds = new RectF();
        this.progressBounds = new RectF();
        // A RelativeLayout is a ViewGroup, which skips onDraw by default, so nothing would be
        // drawn without this call.
        this.setWillNotDraw(false);
    }

    public final void setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        // postInvalidate may be called from a thread other than the UI thread; drawing happens
        // later in onDraw.
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.leftBounds.left = 1.0F;
        this.leftBounds.top = 1.0F;
        this.leftBounds.right = (float)(this.getHeight() - 1);
        this.leftBounds.bottom = (float)(this.getHeight() - 1);
        canvas.drawArc(this.leftBounds, 90.0F, 180.0F, false, this.roundPaint);
        this.rightBounds.left = (float)(this.getWidth() - this.getHeight());
        this.rightBounds.top = 1.0F;
        this.rightBounds.right = (float)(this.getWidth() - 1);
        this.rightBounds.bottom = (float)(this.getHeight() - 1);
        canvas.drawArc(this.rightBounds, 270.0F, 180.0F, false, this.roundPaint);
        // Integer division: for a height of 101, lineStart is 50, so the lines begin at the centre
        // of each end circle.
        float lineStart = (float)(this.getHeight() / 2);
        float lineEnd = (float)(this.getWidth() - this.getHeight() / 2);
        canvas.drawLine(lineStart, this.leftBounds.top, lineEnd, this.rightBounds.top, this.roundPaint);
        canvas.drawLine(lineStart, this.leftBounds.bottom, lineEnd, this.leftBounds.bottom, this.roundPaint);
        // Doubled because the top and bottom lines both count toward the perimeter.
        this.lineLength = (lineEnd - lineStart) * 2.0F;
        this.circleLength = (float)(this.getHeight() - 1) * 3.14159264F;
        this.totalLength = this.lineLength + this.circleLength;
        this.progressBounds.left = 1.0F;
        this.progressBounds.top = 1.0F;
        this.progressBounds.right = (float)(this.getHeight() - 1);
        this.progressBounds.bottom = (float)(this.getHeight() - 1);
        // Progress runs clockwise from the left: upper-left quarter arc, top line,
        // right half circle, bottom line, lower-left quarter arc.
        float quarterArcRatio = this.circleLength / 4.0F / this.totalLength;
        // Example at 300 by 100: lineLength is 400 and circleLength is about 311, so the total is
        // about 711. A quarter arc is about 0.109 of the perimeter and each line is about 0.281.
        float halfLineRatio = this.lineLength / 2.0F / this.totalLength;
        float ratio;
        // A max of zero gives a ratio of zero, which avoids dividing by zero.
        if(this.max == 0) {
            ratio = 0.0F;
        } else {
            ratio = (float)this.progress / (float)this.max;
        }

        // Each nested test adds the next segment's share, so with 300 by 100 the thresholds are
        // about 0.109, 0.391, 0.609, 0.891 and 1.0.
        if(ratio > quarterArcRatio) {
            if(ratio > quarterArcRatio + halfLineRatio) {
                if(ratio > quarterArcRatio * 3.0F + halfLineRatio) {
                    if(ratio > quarterArcRatio * 3.0F + halfLineRatio * 2.0F) {
                        if(ratio > quarterArcRatio * 4.0F + halfLineRatio * 2.0F) {
                            // Above the full perimeter, only the outline drawn earlier is shown.
                            return;
                        }

                        canvas.drawArc(this.progressBounds, 180.0F, 90.0F, false, this.progressPaint);
                        canvas.drawLine(lineStart, this.leftBounds.top, lineEnd, this.rightBounds.top, this.progressPaint);
                        canvas.drawArc(this.rightBounds, 270.0F, 180.0F, false, this.progressPaint);
                        canvas.drawLine(lineStart, this.leftBounds.bottom, lineEnd, this.leftBounds.bottom, this.progressPaint);
                        // The last arc starts at the bottom (90 degrees) and sweeps toward the
                        // left, closing the loop where the progress began.
                        canvas.drawArc(this.progressBounds, 90.0F, 90.0F * (ratio - quarterArcRatio * 3.0F - halfLineRatio * 2.0F) / quarterArcRatio, false, this.progressPaint);
                        return;
                    }

                    canvas.drawArc(this.progressBounds, 180.0F, 90.0F, false, this.progressPaint);
                    canvas.drawLine(lineStart, this.leftBounds.top, lineEnd, this.rightBounds.top, this.progressPaint);
                    canvas.drawArc(this.rightBounds, 270.0F, 180.0F, false, this.progressPaint);
                    // The bottom line grows from the right end toward the left, following the
                    // clockwise direction.
                    canvas.drawLine(lineEnd, this.leftBounds.bottom, lineEnd - this.lineLength / 2.0F * (ratio - quarterArcRatio * 3.0F - halfLineRatio) / halfLineRatio, this.leftBounds.bottom, this.progressPaint);
                    return;
                }

                canvas.drawArc(this.progressBounds, 180.0F, 90.0F, false, this.progressPaint);
                canvas.drawLine(lineStart, this.leftBounds.top, lineEnd, this.rightBounds.top, this.progressPaint);
                // For a ratio of 0.5 at 300 by 100, (0.5 − 0.109 − 0.281) / (2 × 0.109) is about
                // 0.5, so about 90 of the 180 degrees are drawn.
                canvas.drawArc(this.rightBounds, 270.0F, 180.0F * (ratio - quarterArcRatio - halfLineRatio) / 2.0F / quarterArcRatio, false, this.progressPaint);
                return;
            }

            canvas.drawArc(this.progressBounds, 180.0F, 90.0F, false, this.progressPaint);
            // The top line grows rightward from lineStart in proportion to how far the ratio has
            // gone into the line's share.
            canvas.drawLine(lineStart, this.leftBounds.top, lineStart + this.lineLength / 2.0F * (ratio - quarterArcRatio) / halfLineRatio, this.rightBounds.top, this.progressPaint);
            return;
        }

        // In the first segment, the sweep rises from 0 at the left middle (180 degrees) to 90 at
        // the top.
        canvas.drawArc(this.progressBounds, 180.0F, 90.0F * ratio / quarterArcRatio, false, this.progressPaint);
        return;
    }
}

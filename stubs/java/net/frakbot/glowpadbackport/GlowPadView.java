// Small working replacement for GlowPadBackport's GlowPadView (net.frakbot.glowpadbackport), which
// no public registry serves: a handle in the middle and targets on a ring around it (the layout
// attributes targetDrawables and outerRadius). Dragging the handle onto a target and releasing it
// triggers that target. Only the members this app calls.
package net.frakbot.glowpadbackport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GlowPadView extends View {
    public interface OnTriggerListener {
        void onGrabbed(View v, int handle);

        void onReleased(View v, int handle);

        void onTrigger(View v, int target);

        void onGrabbedStateChange(View v, int handle);

        void onFinishFinalAnimation();
    }

    private final List<Integer> targetIds = new ArrayList<>();
    private final List<Drawable> targets = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float outerRadius;
    private final float handleRadius;
    private int offsetY;
    private boolean targetsShown;
    private boolean grabbed;
    private boolean vibrate = true;
    private float touchX;
    private float touchY;
    private int active = -1;
    private float pingRadius;
    private OnTriggerListener listener;

    public GlowPadView(Context context) {
        this(context, null);
    }

    public GlowPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 28 * density;
        outerRadius = 110 * density;
        // Only the targetDrawables and outerRadius attributes are read, matched by name; the
        // library's other attributes, such as the handle drawable, are ignored, so the handle is
        // always drawn as a plain white circle.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("targetDrawables".equals(name)) {
                int arrayId = attrs.getAttributeResourceValue(i, 0);
                if (arrayId != 0) {
                    TypedArray array = getResources().obtainTypedArray(arrayId);
                    for (int j = 0; j < array.length(); j++) {
                        TypedValue value = array.peekValue(j);
                        int id = value != null ? value.resourceId : 0;
                        targetIds.add(id);
                        targets.add(id != 0 ? getResources().getDrawable(id) : null);
                    }
                    array.recycle();
                }
            } else if ("outerRadius".equals(name)) {
                int dimenId = attrs.getAttributeResourceValue(i, 0);
                outerRadius = dimenId != 0 ? getResources().getDimension(dimenId)
                        : TypedValue.complexToDimension(attrs.getAttributeIntValue(i, 0), getResources().getDisplayMetrics());
            }
        }
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        this.listener = listener;
    }

    public void setVibrateEnabled(boolean enabled) {
        vibrate = enabled;
    }

    /** Moves the ring's centre down by offset pixels. */
    public void setOffsetY(int offset) {
        offsetY = offset;
        invalidate();
    }

    /**
     * The animate argument is ignored and the ring shows at once, where the library can animate
     * the targets in.
     */
    public void showTargets(boolean animate) {
        targetsShown = true;
        invalidate();
    }

    /** A pulse around the handle, to invite a drag. */
    public void ping() {
        pingRadius = handleRadius;
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                pingRadius += handleRadius / 6;
                invalidate();
                if (pingRadius < outerRadius) {
                    postOnAnimation(this);
                } else {
                    pingRadius = 0;
                }
            }
        });
    }

    /** The drawable resource id of the target at the index (0 for an empty slot). */
    public int getResourceIdForTarget(int index) {
        return index >= 0 && index < targetIds.size() ? targetIds.get(index) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (2 * outerRadius + 2 * handleRadius) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    private float centerX() {
        return getWidth() / 2f;
    }

    private float centerY() {
        return getHeight() / 2f + offsetY;
    }

    private float[] targetPoint(int index) {
        double angle = 2 * Math.PI * index / Math.max(1, targets.size());
        return new float[] {centerX() + (float) (outerRadius * Math.cos(angle)),
                centerY() - (float) (outerRadius * Math.sin(angle))};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = centerX();
        float cy = centerY();
        if (targetsShown || grabbed) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(0x66ffffff);
            canvas.drawCircle(cx, cy, outerRadius, paint);
            for (int i = 0; i < targets.size(); i++) {
                Drawable d = targets.get(i);
                if (d == null) {
                    continue;
                }
                float[] p = targetPoint(i);
                int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() / 2 : (int) handleRadius;
                int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() / 2 : (int) handleRadius;
                d.setBounds((int) p[0] - w, (int) p[1] - h, (int) p[0] + w, (int) p[1] + h);
                d.setAlpha(i == active ? 255 : 160);
                d.draw(canvas);
            }
        }
        if (pingRadius > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0x44ffffff);
            canvas.drawCircle(cx, cy, pingRadius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(grabbed ? 0xffffffff : 0xccffffff);
        canvas.drawCircle(grabbed ? touchX : cx, grabbed ? touchY : cy, handleRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch counts only within 1.5 handle radii of the centre.
                if (Math.hypot(touchX - centerX(), touchY - centerY()) > handleRadius * 1.5) {
                    return super.onTouchEvent(event);
                }
                grabbed = true;
                active = -1;
                if (listener != null) {
                    // The handle argument is 0 here, where the library passes its CENTER_HANDLE;
                    // the library also vibrates on the grab, which this stub does only when a
                    // target becomes active.
                    listener.onGrabbed(this, 0);
                    listener.onGrabbedStateChange(this, 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!grabbed) {
                    return super.onTouchEvent(event);
                }
                int was = active;
                active = -1;
                for (int i = 0; i < targets.size(); i++) {
                    float[] p = targetPoint(i);
                    // A target is active only while the finger is within 1.5 handle radii of its
                    // point; the library instead picks the target by the drag's angle once the
                    // handle is pulled far enough out.
                    if (targets.get(i) != null && Math.hypot(touchX - p[0], touchY - p[1]) < handleRadius * 1.5) {
                        active = i;
                    }
                }
                if (active != was && active != -1 && vibrate) {
                    Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (v != null) {
                        v.vibrate(20);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!grabbed) {
                    return super.onTouchEvent(event);
                }
                grabbed = false;
                int target = event.getActionMasked() == MotionEvent.ACTION_UP ? active : -1;
                active = -1;
                invalidate();
                if (listener != null) {
                    listener.onReleased(this, 0);
                    listener.onGrabbedStateChange(this, 0);
                    if (target != -1) {
                        listener.onTrigger(this, target);
                    }
                    // Called straight after the release, since no final animation runs here as it
                    // does in the library.
                    listener.onFinishFinalAnimation();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

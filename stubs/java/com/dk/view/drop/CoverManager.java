// Small working replacement for WaterDrop (com.dk.view.drop), which no public registry
// serves: the cover over the activity's window on which a badge
// is drawn while it is dragged, as a bubble at the finger joined to its place by a band.
package com.dk.view.drop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public class CoverManager {
    private static CoverManager instance;

    private Cover cover;
    /** How far a badge must be dragged, in pixels, for a release to drop it. */
    int maxDistance = 200;

    public static synchronized CoverManager getInstance() {
        if (instance == null) {
            instance = new CoverManager();
        }
        return instance;
    }

    /** Puts the cover over the activity's window. */
    public void init(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (cover != null && cover.getParent() == decor) {
            return;
        }
        cover = new Cover(activity);
        decor.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maxDistance = (int) (80 * activity.getResources().getDisplayMetrics().density);
    }

    /** Clears the cover. */
    public void clear() {
        if (cover != null) {
            cover.drop = null;
            cover.invalidate();
        }
    }

    /** Draws the dragged badge at (x, y) in window coordinates, or nothing for null. */
    void drag(WaterDrop drop, float x, float y) {
        if (cover == null || cover.getParent() == null) {
            return;
        }
        cover.drop = drop;
        cover.x = x;
        cover.y = y;
        cover.invalidate();
    }

    private static final class Cover extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        WaterDrop drop;
        float x;
        float y;

        Cover(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (drop == null) {
                return;
            }
            int[] at = new int[2];
            drop.getLocationInWindow(at);
            int[] mine = new int[2];
            getLocationInWindow(mine);
            float r = Math.max(drop.getWidth(), drop.getHeight()) / 2f;
            float ox = at[0] - mine[0] + drop.getWidth() / 2f;
            float oy = at[1] - mine[1] + drop.getHeight() / 2f;
            float fx = x - mine[0];
            float fy = y - mine[1];
            paint.setColor(0xffff3b30);
            paint.setStrokeWidth(r / 2);
            if (Math.hypot(fx - ox, fy - oy) < getInstance().maxDistance) {
                canvas.drawLine(ox, oy, fx, fy, paint);
                canvas.drawCircle(ox, oy, r / 2, paint);
            }
            canvas.drawCircle(fx, fy, r, paint);
            paint.setColor(0xffffffff);
            paint.setTextSize(drop.getTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(drop.getText().toString(), fx, fy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}

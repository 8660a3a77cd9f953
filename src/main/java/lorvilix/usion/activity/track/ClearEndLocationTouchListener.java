/*
 * Clears the chosen end location when the clear icon at the right of endText is tapped: it drops
 * endPoi and endMarker, restores the left icon, resets the text and hands control to the
 * activity's current-location handler.
 */
package lorvilix.usion.activity.track;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.R;

final class ClearEndLocationTouchListener implements View.OnTouchListener {

    final TrackManagerActivity activity;

    ClearEndLocationTouchListener(TrackManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        Drawable drawable = activity.endText.getCompoundDrawables()[2];
        //如果右边没有图片，不再处理
        if (drawable == null)
            return false;
        //如果没有点在右边图片上，不再处理
        if (motionEvent.getRawX() < (view.getRight() - drawable.getBounds().width())) {
            // Example: a right edge of 500 and a 40-pixel icon give 460, so a raw X of 470 clears
            // the location and 450 falls through.
            return false;
        }
        activity.endText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_red, 0, 0, 0);
        activity.endText.setText(R.string.edit_start_location_hint);
        activity.endPoi = null;
        if (activity.endMarker != null) {
            activity.endMarker.remove();
            activity.endMarker = null;
            activity.baiduMap.hideInfoWindow();
        }
        activity.onClickCurrentLocation(activity.mapView);
        return true;
    }

}

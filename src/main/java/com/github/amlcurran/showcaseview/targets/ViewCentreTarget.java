/*
 * Gives a showcase the centre of one view in window coordinates, measured again on each getPoint
 * call so it follows the view's current position and size.
 */
package com.github.amlcurran.showcaseview.targets;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

public final class ViewCentreTarget implements ShowcaseTarget {

    private final View view;

    public ViewCentreTarget(View view) {
        this.view = view;
    }

    public ViewCentreTarget(int viewId, Activity activity) {
        // The view must already be in the activity's layout here, since findViewById gives null
        // otherwise.
        view = activity.findViewById(viewId);
    }

    // center of the view in window coordinates
    @Override
    public Point getPoint() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Integer halving rounds down: for a view at window x 100 with width 51, x is 100 + 25 =
        // 125.
        int x = location[0] + view.getWidth() / 2;
        int y = location[1] + view.getHeight() / 2;
        return new Point(x, y);
    }
}

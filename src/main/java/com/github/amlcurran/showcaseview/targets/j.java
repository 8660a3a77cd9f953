package com.github.amlcurran.showcaseview.targets;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

public final class j implements h {

    private final View a;

    public j(View view) {
        this.a = view;
    }

    public j(int viewId, Activity activity) {
        a = activity.findViewById(viewId);
    }

    // center of the view in window coordinates
    @Override
    public Point a() {
        int[] location = new int[2];
        // Read on each call, so the point follows the view if it moves.
        a.getLocationInWindow(location);
        // Integer halving: location 100 and width 51 give x 125.
        int x = location[0] + a.getWidth() / 2;
        int y = location[1] + a.getHeight() / 2;
        return new Point(x, y);
    }
}

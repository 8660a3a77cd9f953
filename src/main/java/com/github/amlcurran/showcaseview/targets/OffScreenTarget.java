package com.github.amlcurran.showcaseview.targets;

import android.graphics.Point;

final class OffScreenTarget implements ShowcaseTarget {

    // a point far outside the screen
    @Override
    public Point getPoint() {
        // A new Point is built on each call, 1000000 on both axes.
        return new Point(1000000, 1000000);
    }
}

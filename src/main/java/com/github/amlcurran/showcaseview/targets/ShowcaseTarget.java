package com.github.amlcurran.showcaseview.targets;

import android.graphics.Point;

public interface ShowcaseTarget {
    /**
     * Shared instance of OffScreenTarget, whose point lies far off-screen.
     */
    ShowcaseTarget NONE = new OffScreenTarget();

    Point getPoint();
}

package com.github.amlcurran.showcaseview.targets;

import android.graphics.Point;

public interface h {
    /**
     * Shared instance of i, whose point lies far off-screen.
     */
    h c_3 = new i();

    Point a();
}

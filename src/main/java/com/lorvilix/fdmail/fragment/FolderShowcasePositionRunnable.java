/*
 * Moves the guide's showcase horizontally to half the measured width plus the text view's left
 * padding, e.g. width 80 and padding 10 give x 45.
 */
package com.lorvilix.fdmail.fragment;

import android.widget.TextView;

final class FolderShowcasePositionRunnable implements Runnable {
    final FolderShowcaseRunnable parent;
    final int width;
    final TextView textView;


    FolderShowcasePositionRunnable(FolderShowcaseRunnable parent, int inc, TextView textView)
    {
        this.parent = parent;
        this.width = inc;
        this.textView = textView;
    }

    @Override
    public final void run()
    {
        parent.fragment.guideView.setShowcaseX((width + textView.getPaddingLeft()) / 2);
    }
}

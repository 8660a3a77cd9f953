/*
 * Scrolls the attachment fragment's thumbnail scroller to its right end, bringing the rightmost
 * tiles into view.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

final class ScrollToBottomRunnable implements Runnable {
    final HomeAttachmentFragment fragment;


    ScrollToBottomRunnable(HomeAttachmentFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.thumbScroll.fullScroll(View.FOCUS_RIGHT);
    }
}

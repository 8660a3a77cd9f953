/*
 * Runnable posted by the contact check listener; it scrolls the selected-contacts strip fully
 * right after a group member's view is added.
 */
package com.lorvilix.fdmail.mailcontact;

import android.view.View;

final class ScrollDownRunnable implements Runnable {
    final ContactCheckListener holder;

    ScrollDownRunnable(ContactCheckListener h) {
        holder = h;
    }

    @Override
    public final void run() {
        holder.activity.selectedScroll.fullScroll(View.FOCUS_RIGHT);
    }

}

/*
 * Runnable posted after each member view that a group check adds; it scrolls the selected-contacts
 * strip to its right end.
 */
package com.lorvilix.fdmail.mailcontact;

import android.view.View;

final class ScrollToEndAfterAddRunnable implements Runnable {
    final MailContactActivity activity;

    ScrollToEndAfterAddRunnable(MailContactActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        activity.selectedScroll.fullScroll(View.FOCUS_RIGHT);
    }

}

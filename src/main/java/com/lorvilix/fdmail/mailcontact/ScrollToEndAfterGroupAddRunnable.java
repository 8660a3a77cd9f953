/*
 * Runnable posted after a whole-group entry is added to the selected-contacts strip; it scrolls
 * the strip to its right end.
 */
package com.lorvilix.fdmail.mailcontact;

import android.view.View;

final class ScrollToEndAfterGroupAddRunnable implements Runnable {
    final MailContactActivity activity;

    ScrollToEndAfterGroupAddRunnable(MailContactActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        activity.selectedScroll.fullScroll(View.FOCUS_RIGHT);
    }

}

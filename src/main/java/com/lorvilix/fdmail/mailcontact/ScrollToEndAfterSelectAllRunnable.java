/*
 * Runnable posted after select-all adds each contact view; it scrolls the selected-contacts strip
 * to its right end.
 */
package com.lorvilix.fdmail.mailcontact;

import android.view.View;

final class ScrollToEndAfterSelectAllRunnable implements Runnable {
    final MailContactActivity activity;

    ScrollToEndAfterSelectAllRunnable(MailContactActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        activity.selectedScroll.fullScroll(View.FOCUS_RIGHT);
    }

}

package com.lorvilix.fdmail;

import android.view.MotionEvent;
import android.view.View;

/** The seek bar takes touches only while the local player has a prepared track. */
final class SeekTouchListener implements View.OnTouchListener {
    final PlayLocalDialog dialog;

    SeekTouchListener(PlayLocalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return !dialog.prepared;
    }
}

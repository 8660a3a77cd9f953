/*
 * A long press on the floating view sets isFloatingMoved, which lets DragTouchListener move and
 * snap the view. Returning true consumes the long click.
 */
package com.lorvilix.fdmail;

import android.view.View;

final class LongPressListener implements View.OnLongClickListener {
    final BaseActivity activity;

    LongPressListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        activity.isFloatingMoved = true;
        return true;
    }
}

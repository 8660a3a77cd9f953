/*
 * Closes the shared menu popup when the menu key goes down. Only that key-down returns true; other
 * keys and the key-up are left to normal handling.
 */
package com.lorvilix.fdmail;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener implements View.OnKeyListener {
    final BaseActivity activity;

    MenuKeyListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
            BaseActivity.menuPopup.dismiss();
            handled = true;
        }
        return handled;
    }
}

/*
 * A RelativeLayout that tracks soft keyboard changes from its layout bottom but only writes debug
 * log lines. The first layout records the base height, and each later layout raises it to any
 * taller bottom. A bottom below the base marks the keyboard as shown until the bottom returns to
 * the base.
 */
package com.lorvilix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixretro.util.LogUtil;

/**
 * 软键盘监听布局
 * 
 */
public class KeyboardRelativeLayout extends RelativeLayout {
    private final static String TAG      = KeyboardRelativeLayout.class.getSimpleName();
    private KeyboardCallback    keyboardListener;
    private boolean             initialized;
    private int                 baseHeight;
    private boolean             keyboardShown;
    Context                     context;

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialized) {
            initialized = true;
            baseHeight = b;
            if (keyboardListener != null) {
            }
        } else {
            // The base is the tallest bottom seen so far, with no check of the window frame.
            baseHeight = baseHeight < b ? b : baseHeight;
        }

        if (initialized && (baseHeight > b)) {
            keyboardShown = true;
            LogUtil.d(TAG, "show keyboard.......");
        }
        if (initialized && keyboardShown && baseHeight == b) {
            keyboardShown = false;
            LogUtil.d(TAG, "hide keyboard.......");
        }
    }

}

/*
 * A LinearLayout that infers soft keyboard changes from its layout bottom. The first onLayout
 * records the bottom as the base height and reports -1. Later passes may raise the base; a bottom
 * below the base reports -3, and a return to the base after that reports -2. The codes go to the
 * listener set by setKeyboardListener.
 */
package com.lorvilix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 软键盘监听布局
 * 
 */
public class KeyboardLinearLayout extends LinearLayout {
    private final static String TAG      = KeyboardLinearLayout.class.getSimpleName();
    private KeyboardListener    keyboardListener;
    private boolean             initialized;
    private int                 baseHeight;
    private boolean             keyboardShown;
    Context                     context;

    public KeyboardLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialized) {
            initialized = true;
            baseHeight = b;
            if (keyboardListener != null) {
                // -1: 初始化完成
                keyboardListener.onKeyboardStateChanged(-1);
            }
        } else {
            // This casts the context to Activity, so the view must be created with an Activity
            // context. The base only grows while the visible frame's top is nonzero.
            Rect r1 = new Rect();
            ((Activity) getContext()).getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(r1);
            if (r1.top != 0) {
                baseHeight = baseHeight < b ? b : baseHeight;
            }
        }

        // This fires on every layout pass while the bottom is below the base, not only the first.
        // Example: base 1800 and bottom 1100 give -3, and a later bottom of 1800 gives -2.
        if (initialized && (baseHeight > b)) {
            keyboardShown = true;
            if (keyboardListener != null) {
                // -3: 软键盘弹出
                keyboardListener.onKeyboardStateChanged(-3);
            }
        }
        if (initialized && keyboardShown && baseHeight == b) {
            keyboardShown = false;
            if (keyboardListener != null) {
                // -2: 软键盘收起
                keyboardListener.onKeyboardStateChanged(-2);
            }
        }
    }

}

/*
 * Hides the soft keyboard, using the window's token, as soon as a touch starts on the view it is
 * attached to.
 */
package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 虚拟键盘隐藏触摸事件
 */
final class KeyboardHideTouchListener implements View.OnTouchListener {
    
    final LoginActivity activity;
    
    KeyboardHideTouchListener(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏输入法
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.getWindow().getDecorView().getWindowToken(), 0);
        }
        
        // Returning false lets the touch continue to the view's own handling, so scrolling and
        // clicks still work.
        return false;
    }
}

/*
 * During a move, and only while the scroll view sits at its top (scrollY 0), asks the web view's
 * parent not to intercept touch events. Down and up events do nothing. It returns false, so the
 * event still goes on to the view's own handling.
 */
package lorvilix.usion.activity.mail;

import android.view.MotionEvent;
import android.view.View;

/**
 * 处理滚动触摸事件
 */
final class ScrollTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE: // 滚动到顶部时禁止父视图拦截触摸事件
                if (activity.scrollView.getScrollY() == 0) {
                    activity.webView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    ScrollTouchListener(MailDetailActivity detailActivity) {
        activity = detailActivity;
    }

    final MailDetailActivity activity;
}

/*
 * Applies pending popup state, such as the focusable reset after a touch, by calling update()
 * through the listener's activity.
 */
package com.lorvilix.fdmail.maildetail;

/**
 * 更新联系人推荐框Runnable
 *
 */
final class RecipientPopupUpdateRunnable implements Runnable {
    final RecipientPopupTouchListener listener;

    RecipientPopupUpdateRunnable(RecipientPopupTouchListener recipientPopupTouchListener) {
        listener = recipientPopupTouchListener;
    }

    @Override
    public final void run() {
        listener.activity.suggestPopup.update();
    }
}

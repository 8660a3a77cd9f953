/*
 * Makes the suggestion popup focusable only for the duration of a touch on it.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人推荐框点击事件监听器
 * 
 */
final class RecipientPopupTouchListener implements View.OnTouchListener {
	final MailReceiverCarbonCopyActivity activity;

	RecipientPopupTouchListener(MailReceiverCarbonCopyActivity mailReceiverCarbonCopyActivity) {
		this.activity = mailReceiverCarbonCopyActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions leave the popup as it is, and
		// returning false lets the touch continue to the popup's views.
		if (event.getAction() == 0) {
			// Focusable后PopupWindow上的控件才可响应点击事件
			activity.suggestPopup.setFocusable(true);
			activity.suggestPopup.update();
		} else if (event.getAction() == 1) {
			// 点击响应后PopupWindow变回原状态
			activity.suggestPopup.setFocusable(false);
			// 300ms后更新popup
			v.postDelayed(new RecipientPopupUpdateRunnable(this), 300L);
		}
		return false;
	}
}

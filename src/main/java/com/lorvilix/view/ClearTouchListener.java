package com.lorvilix.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Empties the field when a touch starts and ends on the clear button (an icon-wide strip that
 * ends paddingRight from the right edge) and runs the field's ClearCallback.
 */
final class ClearTouchListener implements View.OnTouchListener {

	final ClearableEditText editText;
	private boolean onButton;

	ClearTouchListener(ClearableEditText editText) {
		this.editText = editText;
	}

	private boolean inButton(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		return x >= v.getWidth() - editText.clearWidth - editText.paddingRight
				&& x <= v.getWidth() - editText.paddingRight && y >= 0 && y <= v.getHeight();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (editText.getCompoundDrawables()[2] == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onButton = inButton(v, event);
			break;
		case MotionEvent.ACTION_MOVE:
			onButton = onButton && inButton(v, event);
			break;
		case MotionEvent.ACTION_UP:
			if (onButton) {
				editText.setText("");
				if (editText.callback != null) {
					editText.callback.execute();
				}
			}
			break;
		default:
			break;
		}
		return false;
	}
}

/*
 * Switches the input row between voice and text mode, using whether recordButton is GONE to tell
 * which mode is current. Going to voice hides the text row, shows the record button, sets the
 * im_expression icon, hides the keyboard and closes the emoji grid. Going to text restores the
 * row, picks the send button or record toggle from the text, hides the record button, sets the
 * im_keyboard icon and asks for the keyboard.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import lorvilix.usion.R;

// 点击面板切换按钮的监听器，用于切换录音按钮和文本输入框的显示
final class TogglePanelClickListener implements View.OnClickListener {
	final TechChatActivity activity;

	TogglePanelClickListener(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.activity.recordButton.getVisibility() == View.GONE) {
			this.activity.showRecordToggle();
			this.activity.recordLayout.setVisibility(View.GONE);
			this.activity.recordButton.setVisibility(View.VISIBLE);
			this.activity.expressionButton.setImageResource(R.drawable.im_expression);
			imm.hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			this.activity.emojiGrid.setVisibility(View.GONE);
			this.activity.emojiCheckBox.setChecked(false);
		} else {
			this.activity.recordLayout.setVisibility(View.VISIBLE);
			if (this.activity.inputEdit.getText().length() > 0) {
				this.activity.showSendButton();
			} else {
				this.activity.showRecordToggle();
			}
			this.activity.recordButton.setVisibility(View.GONE);
			this.activity.expressionButton.setImageResource(R.drawable.im_keyboard);
			// SHOW_IMPLICIT is only a request, which the input method may decline.
			imm.showSoftInput(this.activity.inputEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}

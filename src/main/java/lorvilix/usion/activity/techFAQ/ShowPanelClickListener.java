/*
 * Toggles the emoji grid. Opening it hides the soft keyboard and brings back the text row in place
 * of the record button. It then picks the send button or record toggle from the edit box content,
 * unchecks emojiCheckBox and scrolls the list to its end 100 ms later. Closing it only hides the
 * grid.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// 点击切换到面板按钮的监听器，显示表情面板，隐藏输入法
final class ShowPanelClickListener implements View.OnClickListener {
	final TechChatActivity activity;

	ShowPanelClickListener(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.activity.emojiGrid.getVisibility() == View.GONE) {
			imm.hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			this.activity.inputEdit.setVisibility(View.VISIBLE);
			this.activity.recordLayout.setVisibility(View.VISIBLE);
			this.activity.recordButton.setVisibility(View.GONE);
			// The raw length is used here, so text made only of spaces shows the send button.
			if (this.activity.inputEdit.getText().length() > 0) {
				this.activity.showSendButton();
			} else {
				this.activity.showRecordToggle();
			}
			this.activity.messageList.postDelayed(new ScrollToBottomAfterPanelRunnable(this), 100L);
			this.activity.emojiGrid.setVisibility(View.VISIBLE);
			this.activity.emojiCheckBox.setChecked(false);
		} else {
			this.activity.emojiGrid.setVisibility(View.GONE);
		}
	}
}

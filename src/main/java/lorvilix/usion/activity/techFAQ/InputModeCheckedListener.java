/*
 * When the button is checked, switches the input area to text mode with the emoji panel open. It
 * hides the soft keyboard, shows the edit box, hides the record button, opens emojiPanel and
 * closes emojiGrid, so only one of the two is open. Unchecking only closes emojiPanel.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

// 输入模式切换的选中监听器，控制表情面板的显示和隐藏
final class InputModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final TechChatActivity activity;

	InputModeCheckedListener(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			this.activity.inputEdit.setVisibility(View.VISIBLE);
			this.activity.recordButton.setVisibility(View.GONE);
			// Posted 100 ms later on the list, so it runs after this callback returns and after
			// the visibility changes below have been applied.
			this.activity.messageList.postDelayed(new ScrollToBottomAfterCheckRunnable(this), 100L);
			this.activity.emojiPanel.setVisibility(View.VISIBLE);
			this.activity.emojiGrid.setVisibility(View.GONE);
		} else {
			this.activity.emojiPanel.setVisibility(View.GONE);
		}
	}
}

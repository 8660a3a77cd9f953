/*
 * After each edit, shows the send button when the text has non-blank content and the record toggle
 * otherwise.
 */
package lorvilix.usion.activity.techFAQ;

import android.text.Editable;
import android.text.TextWatcher;

// 输入文本变化监听器，根据文本是否为空控制发送按钮的显隐
final class InputTextWatcher implements TextWatcher {
	final TechChatActivity activity;

	InputTextWatcher(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The text is trimmed first, so input of only spaces, such as "   ", counts as empty and
		// brings back the record toggle.
		if (s.toString().trim().length() > 0) {
			this.activity.showSendButton();
		} else {
			this.activity.showRecordToggle();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

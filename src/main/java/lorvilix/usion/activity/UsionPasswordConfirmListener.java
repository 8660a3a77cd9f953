/*
 * Checks the password typed into the UsionActivity password dialog against the stored one. Input
 * is trimmed first. Empty input and a wrong password each set a red error on the field and move
 * focus back to it. A match closes the activity's passwordDialog and clears the field.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.view.ClearableEditText;

final class UsionPasswordConfirmListener implements
		View.OnClickListener {
	final UsionActivity activity;
	final ClearableEditText input;

	UsionPasswordConfirmListener(UsionActivity activity,
			ClearableEditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(View view) {
		String inputValue = this.input.getText().toString().trim();
		// Whitespace-only input is trimmed to "" and gets the empty-password error instead of a
		// comparison.
		if (!inputValue.isEmpty()) {
			if (inputValue
					.equals(ChatUtils.getPassword(this.activity.context))) {
				this.activity.passwordDialog.dismiss();
				// Clearing the field means the next time the dialog is shown it does not hold the
				// old password.
				this.input.setText("");
			} else {
				String hint = this.activity.getResources().getString(
						R.string.gesture_password_wrong);
				this.input.setError(ChatUtils.highlightRed(hint));
				this.input.requestFocus();
			}
		} else {
			String hint = this.activity.getResources().getString(
					R.string.gesture_password_empty);
			this.input.setError(ChatUtils.highlightRed(hint));
			this.input.requestFocus();
		}
	}
}

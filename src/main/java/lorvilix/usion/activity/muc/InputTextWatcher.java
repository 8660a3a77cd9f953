/*
 * After each edit, shows the send button while the text holds anything but whitespace and the
 * voice button otherwise, e.g. "  " gives voice and " a" gives send.
 */
package lorvilix.usion.activity.muc;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
    private final MultiUserChatActivity activity;
    
    InputTextWatcher(MultiUserChatActivity multiuserchatactivity) {
        super();
        activity = multiuserchatactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.toString().trim().length() > 0)
            activity.showSendButton();
        else 
            activity.showVoiceButton();     
    }

    /**
     * Only the after-edit hook is used.
     */
    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
    }
}

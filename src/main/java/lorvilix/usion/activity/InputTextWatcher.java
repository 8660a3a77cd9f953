/*
 * Swaps between the send button and the more button after every change to the input text.
 */
package lorvilix.usion.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher
    implements TextWatcher
{
    final ChatActivity activity;

    InputTextWatcher(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // The text is trimmed, so input such as two spaces counts as empty and shows the more
        // button.
        if (s.toString().trim().length() > 0)
            this.activity.showSendButton();
        else
            ChatActivity.showMoreButton(this.activity);
    }

    /**
     * Only afterTextChanged acts; this callback and onTextChanged are empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}

package lorvilix.usion.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only afterTextChanged acts; it runs after every edit.
 */
final class InputTextWatcher
    implements TextWatcher
{
    final ChatActivity activity;

    InputTextWatcher(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable)
    {
        // Trimmed, so whitespace-only text such as "   " counts as empty and never calls
        // showSendButton.
        if (paramEditable.toString().trim().length() > 0)
            this.activity.showSendButton();
        else
            ChatActivity.showMoreButton(this.activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }
}

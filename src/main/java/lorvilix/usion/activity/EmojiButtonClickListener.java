/*
 * Toggles the chat input between voice mode and keyboard mode, using the record button's
 * visibility as the current mode.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import lorvilix.usion.R;

final class EmojiButtonClickListener implements View.OnClickListener
{
    final ChatActivity activity;

    EmojiButtonClickListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A hidden record button means keyboard mode, so this branch switches to voice. It hides
        // the bottom bar and the soft keyboard, shows the record button, and closes the extra grid
        // and the face toggle.
        if (this.activity.recordButton.getVisibility() == View.GONE)
        {
            ChatActivity.showMoreButton(this.activity);
            this.activity.bottomBar.setVisibility(View.GONE);
            this.activity.recordButton.setVisibility(View.VISIBLE);
            // The icon shows the mode that the next click switches to: the keyboard icon while in
            // voice mode, the voice icon while in keyboard mode.
            this.activity.emojiButton.setImageResource(R.drawable.chat_btn_keyboard);
            inputMethodManager.hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.activity.extraGrid.setVisibility(View.GONE);
            this.activity.faceToggle.setChecked(false);
        }
        else
        {
            this.activity.bottomBar.setVisibility(View.VISIBLE);
            // Back in keyboard mode, the send button appears only if text is already typed. For
            // example, a length of 3 shows send and a length of 0 shows more.
            if (this.activity.inputEdit.getText().length() > 0)
                this.activity.showSendButton();
            else
                ChatActivity.showMoreButton(this.activity);
            this.activity.recordButton.setVisibility(View.GONE);
            this.activity.emojiButton.setImageResource(R.drawable.chat_btn_voice);
            // SHOW_IMPLICIT asks for the keyboard without forcing it open.
            inputMethodManager.showSoftInput(this.activity.inputEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

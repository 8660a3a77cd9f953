/*
 * Saves the "pin to top" switch for this conversation in two places, the preferences and the
 * database.
 */
package lorvilix.usion.activity;

import android.widget.CompoundButton;

import lorvilix.usion.util.ChatUtils;

final class TopCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final ChatMessageActivity chatActivity;

    TopCheckedListener(ChatMessageActivity chatMessageActivity) {
        super();
        chatActivity = chatMessageActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        int i = 0;
        if(isChecked)
            i = 1;
        // The preferences file is named by the user's jid, and the key is the partner's jid plus
        // "_top"; for example, "bob@host_top" holds 1 when checked and 0 when not, and commit
        // writes it synchronously.
        chatActivity.getSharedPreferences(ChatUtils.getUserJid(chatActivity.context), 32768).edit().putInt((new StringBuilder()).append(chatActivity.jid).append("_top").toString(), i).commit();
        // The recent-conversation record gets the same 1 or 0, so both stores agree.
        chatActivity.database.updateRecentTop(chatActivity.jid, i);
    }
}

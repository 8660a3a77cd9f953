/*
 * Opens ContactsActivity for the contact picker and waits for its result under request code 0. The
 * "contacts" list holds only the current partner's username, taken from the conversation's jid,
 * and "type" is 0.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.util.ChatUtils;

import java.util.ArrayList;

final class ContactPickerClickListener implements View.OnClickListener {
    final ChatMessageActivity chatActivity;

    ContactPickerClickListener(ChatMessageActivity chatMessageActivity) {
        super();
        chatActivity = chatMessageActivity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(chatActivity, ContactsActivity.class);
        ArrayList<String> selectedUsers = new ArrayList<>();
        selectedUsers.add(ChatUtils.getUsernameFromJid(chatActivity.jid));
        intent.putStringArrayListExtra("contacts", selectedUsers);
        intent.putExtra("type", 0);
        chatActivity.startActivityForResult(intent, 0);
    }
}

/*
 * Confirm action of the new-group dialog. It validates the typed name, turns the current selection
 * into a comma list of ids or addresses, and hands both to a background save task.
 */
package com.lorvilix.fdmail.mailcontact;

import android.os.AsyncTask;
import android.widget.EditText;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import com.lorvilix.fdmail.entity.MailContact;

import java.util.Iterator;
import java.util.Set;

final class SaveContactClickListener implements DialogClickListener {
    final MailContactActivity activity;
    final EditText input;

    SaveContactClickListener(MailContactActivity a, EditText edittext) {
        activity = a;
        input = edittext;
    }

    @Override
    public final void onClick() {
        // Every space is removed, not just leading and trailing ones. For example, " my group "
        // becomes "mygroup".
        String groupName = input.getText().toString().trim().replaceAll(" ", "");
        // An empty name shows a tip and stops without saving.
        if (groupName.isEmpty()) {
            new AlertDialogBuilder(activity.context)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.fdmail_error_group_empty)
                    .setPositiveButton((DialogClickListener) null)
                    .show();
            return;
        }
        // A name containing "(", ")" or "," shows a tip and stops without saving.
        if (groupName.contains("(") || groupName.contains(")") || groupName.contains(",")) {
            new AlertDialogBuilder(activity.context)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.fdmail_error_group_special_words)
                    .setPositiveButton((DialogClickListener) null)
                    .show();
            return;
        }
        Set<String> accounts = activity.selectedContacts.keySet();
        StringBuffer userString = new StringBuffer();
        if (accounts.size() > 0) {
            Iterator iterator = accounts.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                String userId = (String) iterator.next();
                MailContact mailcontact = (MailContact) activity.selectedContacts.get(userId);
                // Group entries and "_" users contribute their id, and plain contacts their user
                // value. Each item ends with a comma, for example "_g1,a@b,".
                if (userId.startsWith("_") && "null".equalsIgnoreCase(mailcontact.getUser())) {
                    userString.append(mailcontact.getId()).append(",");
                } else if (mailcontact.getUser().startsWith("_")) {
                    userString.append(mailcontact.getId()).append(",");
                } else {
                    userString.append(mailcontact.getUser()).append(",");
                }
            } while (true);
        }
        // The task arguments are the name, the comma-terminated list (empty when nothing is
        // selected), and the fixed value "1".
        String userId = userString.toString();
        new ContactSaveTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{groupName, userId, "1"});
    }
}

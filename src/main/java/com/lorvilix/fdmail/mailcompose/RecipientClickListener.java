/*
 * Item-click handler for the recipient suggestion popup: it looks up the tapped person by list
 * position in the suggestion adapter and inserts that person's id into the focused editor.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.activity.mail.entity.MailPerson;

final class RecipientClickListener implements AdapterView.OnItemClickListener {
    final MailComposeActivity activity;

    RecipientClickListener(MailComposeActivity a) {
        activity = a;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        MailPerson mailPerson = activity.suggestionAdapter.getPerson(i);
        // With no focused view nothing is inserted, but the popup still closes.
        if (activity.getCurrentFocus() != null)
            ((AutoEditor) activity.getCurrentFocus()).insertText(mailPerson.getId() + ",");
        activity.suggestionPopup.dismiss();
    }

}

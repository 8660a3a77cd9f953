/*
 * Runnable posted by the contact check listener. It appends a view for the newly selected contact
 * to the selection strip, then scrolls that strip fully right so the new entry is visible.
 */
package com.lorvilix.fdmail.mailcontact;

import android.view.View;

import com.lorvilix.fdmail.entity.MailContact;

final class AddContactRunnable implements Runnable {
    final ContactCheckListener holder;
    final MailContact contact;

    AddContactRunnable(ContactCheckListener h, MailContact mailcontact) {
        holder = h;
        contact = mailcontact;
    }

    @Override
    public final void run() {
        holder.activity.selectedContainer.addView(holder.activity.createContactView(contact));
        holder.activity.selectedScroll.fullScroll(View.FOCUS_RIGHT);
    }

}

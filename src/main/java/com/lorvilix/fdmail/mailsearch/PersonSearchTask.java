/*
 * Timer task that, when its Timer fires, hands a PersonSearchRunnable to the activity's UI thread,
 * so the person search runs there and not on the Timer's background thread.
 */
package com.lorvilix.fdmail.mailsearch;

import lorvilix.usion.activity.mail.entity.MailPerson;

import java.util.TimerTask;

final class PersonSearchTask extends TimerTask {
  final MailSearchActivity activity;
  final MailPerson person;

  PersonSearchTask(MailSearchActivity mailsearchactivity, MailPerson mailperson)
  {
    activity = mailsearchactivity;
    person = mailperson;
  }

  public final void run()
  {
    activity.runOnUiThread(new PersonSearchRunnable(this));
  }
}

/*
 * Runs on the UI thread for PersonSearchTask and searches the activity by the chosen person's id.
 */
package com.lorvilix.fdmail.mailsearch;

final class PersonSearchRunnable implements java.lang.Runnable {
  final PersonSearchTask task;

  PersonSearchRunnable(PersonSearchTask personsearchtask)
  {
    task = personsearchtask;
  }

  public final void run()
  {
    task.activity.searchKeyword(task.person.getId());
  }
}

/*
 * Runnable that searches the activity by whatever text the search box holds when the runnable
 * runs, not when it was posted.
 */
package com.lorvilix.fdmail.mailsearch;

final class SearchTextRunnable implements java.lang.Runnable {
  final PanelStateListener task;

  SearchTextRunnable(PanelStateListener pannelstatelistener)
  {
    task = pannelstatelistener;
  }

  public final void run()
  {
    task.activity.searchKeyword(task.activity.searchInput.getText());
  }
}

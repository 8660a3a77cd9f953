/*
 * On any scroll state change, removes the guide bubble from MailOpsSettingsActivity by hiding it,
 * detaching it from the window's decor view and clearing the field, so later taps and scrolls skip
 * this step.
 */
package com.lorvilix.fdmail.mailsettings;

import android.view.ViewGroup;
import android.widget.AbsListView;

final class OpsScrollListener implements android.widget.AbsListView.OnScrollListener {
  final MailOpsSettingsActivity activity;

  OpsScrollListener(MailOpsSettingsActivity mailopssettingsactivity)
  {
    activity = mailopssettingsactivity;
  }

  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    if(activity.showcase != null) {
      activity.showcase.hide();
      ((ViewGroup) activity.getWindow().getDecorView()).removeView(activity.showcase);
      activity.showcase = null;
    }
  }
}

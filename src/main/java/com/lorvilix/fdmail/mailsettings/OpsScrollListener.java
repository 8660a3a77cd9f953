package com.lorvilix.fdmail.mailsettings;

import android.view.ViewGroup;
import android.widget.AbsListView;

final class OpsScrollListener implements android.widget.AbsListView.OnScrollListener {
  final MailOpsSettingsActivity activity;

  OpsScrollListener(MailOpsSettingsActivity mailopssettingsactivity)
  {
    activity = mailopssettingsactivity;
  }

  public final void onScroll(AbsListView abslistview, int i, int j, int k)
  {
  }

  /**
   * Any scroll removes the showcase, because its target row may have moved.
   */
  public final void onScrollStateChanged(AbsListView abslistview, int i)
  {
    if(activity.showcase != null) {
      activity.showcase.hide();
      ((ViewGroup) activity.getWindow().getDecorView()).removeView(activity.showcase);
      activity.showcase = null;
    }
  }
}

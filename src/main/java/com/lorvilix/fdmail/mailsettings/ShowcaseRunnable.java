package com.lorvilix.fdmail.mailsettings;

import android.view.View;

import com.lorvilix.fdmail.R;
import com.github.amlcurran.showcaseview.p;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

final class ShowcaseRunnable implements java.lang.Runnable {
  final MailOpsSettingsActivity activity;

  ShowcaseRunnable(MailOpsSettingsActivity mailopssettingsactivity)
  {
    activity = mailopssettingsactivity;
  }

  /**
   * Does nothing if a showcase already exists, so a second post cannot stack overlays.
   */
  public final void run()
  {
    if(activity.showcase == null) {
      // Child 1 is the first checkable row, since child 0 is a header; this needs the list to be
      // laid out already.
      android.view.View childView = activity.list.getChildAt(1);
      ViewTarget viewtarget = new ViewTarget(childView.findViewById(R.id.image));
      p showcasebuilder = new p(activity);
      activity.showcase = showcasebuilder.b(true).a(true).a(viewtarget).a(childView.getHeight() / 2.0F).b(R.drawable.showcase_circle).a(3L).a();
      activity.showcase.f();
      activity.showcase.e();
    }
  }
}

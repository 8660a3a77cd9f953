/*
 * Builds and shows the guide bubble on MailOpsSettingsActivity, posted 300 ms after onCreate,
 * unless one already exists. It targets the image in list child 1, which is the first checkable
 * row when the list is scrolled to the top, and it blocks touches until it is dismissed.
 */
package com.lorvilix.fdmail.mailsettings;

import android.view.View;

import com.lorvilix.fdmail.R;
import com.github.amlcurran.showcaseview.ShowcaseViewBuilder;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

final class ShowcaseRunnable implements java.lang.Runnable {
  final MailOpsSettingsActivity activity;

  ShowcaseRunnable(MailOpsSettingsActivity mailopssettingsactivity)
  {
    activity = mailopssettingsactivity;
  }

  public final void run()
  {
    if(activity.showcase == null) {
      android.view.View childView = activity.list.getChildAt(1);
      ViewTarget viewtarget = new ViewTarget(childView.findViewById(R.id.image));
      ShowcaseViewBuilder showcasebuilder = new ShowcaseViewBuilder(activity);
      // The radius is half the row height; a row 96 px tall gives 48.
      activity.showcase = showcasebuilder.setBlocksTouches(true).hideOnTouchOutside(true).setTarget(viewtarget).setShowcaseRadius(childView.getHeight() / 2.0F).setImage(R.drawable.showcase_circle).singleShot(3L).build();
      activity.showcase.moveToTarget();
      activity.showcase.show();
    }
  }
}

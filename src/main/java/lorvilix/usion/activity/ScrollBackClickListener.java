/*
 * Slides the shadow panel back when it is open. A positive left margin starts a SlideAnimTask on
 * the thread pool with the offset -30; at zero or below, the click does nothing.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

final class ScrollBackClickListener implements View.OnClickListener {
  final AppSelectActivity activity;

  ScrollBackClickListener(AppSelectActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    int leftMargin = ((RelativeLayout.LayoutParams)this.activity.shadowPanel.getLayoutParams()).leftMargin;
    if(leftMargin > 0) {
      SlideAnimTask task = new SlideAnimTask(this.activity);
      Integer[] offsets = new Integer[]{Integer.valueOf(-30)};
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, offsets);
    }

  }
}

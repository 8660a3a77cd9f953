/*
 * Closes the search screen: it hides the soft keyboard tied to pageEdit's window, reports
 * RESULT_OK to the caller, then finishes.
 */
package lorvilix.usion.activity.muc;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CloseSearchClickListener implements View.OnClickListener {
  final MucSearchContentActivity activity;

  CloseSearchClickListener(MucSearchContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.pageEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }
}

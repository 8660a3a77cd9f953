/*
 * Closes the app search screen when the back control is clicked, reporting RESULT_OK to whichever
 * activity started it.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.view.View;

final class AppSearchBackListener
  implements View.OnClickListener
{
  final AppSearchActivity activity;

  AppSearchBackListener(AppSearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // The result has to be set before finish(), because the caller only receives what was set by
    // the time the activity closes.
    this.activity.setResult(Activity.RESULT_OK);
    this.activity.finish();
  }
}

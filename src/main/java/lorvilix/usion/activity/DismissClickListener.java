/*
 * Click listener that closes MainActivity's menu popup and does nothing else.
 */
package lorvilix.usion.activity;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.menuPopup.dismiss();
    }
}

/*
 * Closes AppSelectActivity and returns its launching intent as the result, with the static
 * isChanged flag added.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SetResultClickListener implements View.OnClickListener {
    final AppSelectActivity activity;

    SetResultClickListener(AppSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = this.activity.getIntent();
        intent.putExtra("isChanged",
                AppSelectActivity.isChanged);
        // RESULT_CANCELED is returned even when isChanged is true, so the caller must read the
        // extra rather than the result code to detect changes.
        this.activity.setResult(Activity.RESULT_CANCELED, intent);
        this.activity.finish();
    }
}

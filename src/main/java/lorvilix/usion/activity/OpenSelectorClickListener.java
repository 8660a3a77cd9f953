/*
 * Click handler that opens AppSelectActivity for a result with request code 0, which comes back to
 * the fragment's onActivityResult.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

final class OpenSelectorClickListener implements View.OnClickListener {
    final ApplyFragment fragment;

    OpenSelectorClickListener(ApplyFragment applyFragment) {
        fragment = applyFragment;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(fragment.activity, AppSelectActivity.class);
        fragment.startActivityForResult(intent, 0);
    }
}

/*
 * Click handler that hands every click to ApplyFragment.toggleEditing for the fragment it was
 * built with.
 */
package lorvilix.usion.activity;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final ApplyFragment fragment;

    ActionClickListener(ApplyFragment applyFragment) {
        fragment = applyFragment;
    }

    public final void onClick(View view) {
        ApplyFragment.toggleEditing(fragment);
    }
}

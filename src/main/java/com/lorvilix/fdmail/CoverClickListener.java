/*
 * Click handler for the local player dialog that hides the cover view and shows the controls
 * layout, both taken from the dialog it holds.
 */
package com.lorvilix.fdmail;

import android.view.View;

/** Tapping the local player's cover reveals its controls. */
final class CoverClickListener implements View.OnClickListener {
    final PlayLocalDialog dialog;

    CoverClickListener(PlayLocalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // GONE rather than INVISIBLE frees the cover's space for the controls.
        dialog.coverView.setVisibility(View.GONE);
        dialog.controlsLayout.setVisibility(View.VISIBLE);
    }
}

/*
 * Removes a tapped thumbnail from the strip, unchecks the grid check box it came from, and
 * refreshes the count text through the ImageToggleListener that created it.
 */
package lorvilix.usion.activity;

import android.view.View;

final class SelectedThumbRemoveListener implements View.OnClickListener {
    final ImageToggleListener toggle;

    SelectedThumbRemoveListener(ImageToggleListener toggle) {
        this.toggle = toggle;
    }

    public final void onClick(View view) {
        this.toggle.adapter.activity.thumbStrip.removeView(view);
        this.toggle.checkBox.setChecked(false);
        this.toggle.updateSelectionText();
    }
}

/*
 * Dialog key listener that consumes only the search key, so pressing it leaves the dialog
 * untouched; every other key returns false and gets default handling.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener
{
    final HomeActivity activity;

    SearchKeyListener(final HomeActivity activity) {
        this.activity = activity;
    }

    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}

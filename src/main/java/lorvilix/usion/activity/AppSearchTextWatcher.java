/*
 * Text watcher bound to an AppSelectActivity; all three callbacks have empty bodies, so typing in
 * the field it is attached to triggers no action here.
 */
package lorvilix.usion.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class AppSearchTextWatcher implements TextWatcher {
    final AppSelectActivity activity;

    AppSearchTextWatcher(AppSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

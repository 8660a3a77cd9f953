/*
 * Starts an app search when the keyboard's search action fires on the search field, and shows a
 * progress bar while it runs.
 */
package lorvilix.usion.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import lorvilix.usion.R;
import com.lorvilix.image.ToastUtil;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final AppSearchActivity activity;

    SearchEditorActionListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Input that is blank after trimming shows a hint toast instead of searching. The
            // search itself receives the untrimmed text.
            String keyText = activity.searchInput.getText().toString().trim();
            if (keyText.isEmpty()) {
                ToastUtil.show(activity, R.string.search_input_hint);
            } else {
                AppSearchActivity.startSearch(activity, activity.searchInput.getText().toString());
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }
        // Returning false lets the default editor action handling run as well, for search and
        // every other action.
        return false;
    }
}

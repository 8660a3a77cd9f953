/*
 * Filters the activity's app list as the user types. Each change rebuilds searchResults from the
 * entries whose FFUNCDESC text contains the typed string, lets the activity mark the selected
 * results, shows or hides the empty hint, and sets a fresh AppListAdapter on the result list. Only
 * onTextChanged does any work.
 */
package lorvilix.usion.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

final class AppSelectSearchWatcher implements TextWatcher {
    final AppSelectActivity activity;

    AppSelectSearchWatcher(AppSelectActivity activity) {
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null or empty text clears the results and hides the hint, so an empty field shows no
        // apps at all.
        if (s == null || s.length() <= 0) {
            this.activity.searchResults = new ArrayList();
            this.activity.emptyHint.setVisibility(View.GONE);
        } else {
            AppSelectActivity activity = this.activity;
            String keyWord = s.toString();
            activity.searchResults = new ArrayList();
            for (int i = 0; i < activity.appList.size(); i++) {
                // This is a case-sensitive substring match: typing "Ma" keeps "Mail" but drops
                // "mail".
                if (activity.appList.get(i).get("FFUNCDESC").toString().contains(keyWord)) {
                    activity.searchResults.add(activity.appList.get(i));
                }
            }
            activity.markSelectedResults();
            if (this.activity.searchResults.size() == 0) {
                this.activity.emptyHint.setVisibility(View.VISIBLE);
            } else {
                this.activity.emptyHint.setVisibility(View.GONE);
            }
        }
        // A new adapter is set after every change, empty or not, so the list always reflects the
        // searchResults just built.
        this.activity.searchResultList.setAdapter(new AppListAdapter(this.activity));
    }

    public final void afterTextChanged(Editable s) {
    }
}

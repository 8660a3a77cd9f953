/*
 * A click listener with an empty body; RepostAdapter sets it on the search row's container, so
 * taps on that row do nothing.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;

final class BlankRowClickListener implements View.OnClickListener {
    final RepostAdapter adapter;

    BlankRowClickListener(RepostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
    }
}

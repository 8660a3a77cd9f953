/*
 * On a tap, keeps the search box non-focusable and hands the event to the adapter's callback
 * through onClickSearch, so the host handles searching.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;

final class SearchBoxClickListener implements View.OnClickListener {
    final RepostAdapter adapter;
    final RepostViewHolder holder;

    SearchBoxClickListener(RepostAdapter adapter, RepostViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.searchBox.setFocusable(false);
        this.adapter.callback.onClickSearch();
    }
}

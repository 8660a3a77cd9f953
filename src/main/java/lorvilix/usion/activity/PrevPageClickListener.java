/*
 * Handles the previous-page button on the chat search results screen.
 */
package lorvilix.usion.activity;

import android.view.View;

final class PrevPageClickListener implements View.OnClickListener {
    final ChatSearchContentActivity chatActivity;

    PrevPageClickListener(ChatSearchContentActivity chatSearchContentActivity) {
        super();
        chatActivity = chatSearchContentActivity;
    }

    /**
     * Mirrors NextPageClickListener: currentPage goes down and hasResults goes up before the list
     * is redrawn.
     */
    public final void onClick(View view)
    {
        chatActivity.hasResults = 1 + chatActivity.hasResults;
        chatActivity.currentPage = -1 + chatActivity.currentPage;
        // updatePageButtons runs after both counters have changed, so it sees the new values;
        // resetting the adapter on the list is what triggers the redraw.
        chatActivity.updatePageButtons();
        chatActivity.pageInput.setText(String.valueOf(chatActivity.currentPage));
        chatActivity.resultList.setAdapter(chatActivity.resultAdapter);
    }
}

package lorvilix.usion.activity;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
    final ChatSearchContentActivity chatActivity;

    NextPageClickListener(ChatSearchContentActivity chatSearchContentActivity) {
        super();
        chatActivity = chatSearchContentActivity;
    }

    /**
     * Moves currentPage up by one and hasResults down by one. It then shows the new page number
     * and reattaches the adapter to redraw.
     */
    public final void onClick(View view)
    {
        chatActivity.hasResults = -1 + chatActivity.hasResults;
        chatActivity.currentPage = 1 + chatActivity.currentPage;
        chatActivity.updatePageButtons();
        chatActivity.pageInput.setText(String.valueOf(chatActivity.currentPage));
        chatActivity.resultList.setAdapter(chatActivity.resultAdapter);
    }
}

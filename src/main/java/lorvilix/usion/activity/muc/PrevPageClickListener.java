/*
 * Moves the search results back one page. currentPage drops by one, the page buttons are updated,
 * and the new number goes into pageEdit with the cursor after its last digit.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

final class PrevPageClickListener implements View.OnClickListener
{
    PrevPageClickListener(final MucSearchContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.currentPage--;
        this.activity.updatePageButtons();
        this.activity.pageEdit.setText(String.valueOf(this.activity.currentPage));
        this.activity.pageEdit.setSelection(String.valueOf(this.activity.currentPage).length());
        this.activity.messageList.setAdapter(this.activity.messageAdapter);
    }

    final MucSearchContentActivity activity;
}

/*
 * Turns the page number typed into pageEdit into the page that is shown. The value is clamped to
 * the range 1 to pageCount and written back if it changed. A new MessageAdapter is then built for
 * the matching page and bound to the list.
 */
package lorvilix.usion.activity.muc;

import android.text.Editable;
import android.text.TextWatcher;

import lorvilix.usion.activity.muc.adapter.MessageAdapter;

final class PageNumberWatcher implements TextWatcher
{
    PageNumberWatcher(final MucSearchContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {
    }

    @Override
    public final void afterTextChanged(final Editable edit)
    {
        String value = edit.toString();
        // Blank text is ignored, so clearing the field leaves currentPage unchanged.
        if(!value.trim().equals(""))
        {
            // Text that does not fit an int is treated as beyond the last page. Values are clamped
            // to the range 1 to pageCount.
            int page;
            try
            {
                page = Integer.parseInt(edit.toString());
            }
            catch(NumberFormatException e)
            {
                page = Integer.MAX_VALUE;
            }
            this.activity.currentPage = Math.max(1, Math.min(page, this.activity.pageCount));
            if(this.activity.currentPage != page)
            {
                // Rewriting the text fires this watcher again, now with a value in range, so the
                // nesting ends after one round. With pageCount 5, typing 9 becomes 5.
                this.activity.pageEdit.setText(String.valueOf(this.activity.currentPage));
            }

            // Page numbers run opposite to pageNo: with pageCount 5, page 1 gives pageNo 5 and
            // page 5 gives pageNo 1.
            this.activity.pageNo = this.activity.pageCount + 1 - this.activity.currentPage;
            this.activity.messageAdapter = new MessageAdapter(this.activity.context, this.activity.messages, this.activity.roomId, this.activity.pageNo, this.activity.roomId, this.activity.messageList);
            this.activity.messageAdapter.setActionListener(this.activity);
            this.activity.messageAdapter.setVoicePlayer(this.activity);

            this.activity.updatePageButtons();
            this.activity.messageList.setAdapter(this.activity.messageAdapter);
        }
    }

    final MucSearchContentActivity activity;
}

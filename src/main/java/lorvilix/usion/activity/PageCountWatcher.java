/*
 * Jumps the chat search results to the page typed into the page input. It parses and clamps the
 * number, then rebuilds the message adapter for that page and refreshes the page buttons.
 */
package lorvilix.usion.activity;

import android.text.Editable;
import android.text.TextWatcher;

import lorvilix.usion.activity.adapter.ChatMessageAdapter;

final class PageCountWatcher implements TextWatcher
{
	final ChatSearchContentActivity activity;
	PageCountWatcher(ChatSearchContentActivity chatSearchContentActivity)
	{
		activity = chatSearchContentActivity;
	}
	
	public final void afterTextChanged(Editable s)
	{
		// Blank or whitespace-only input leaves the current page and adapter unchanged.
		if (!s.toString().trim().equals(""))
		{
			// Text that does not fit an int is treated as beyond the last page.
			try {
				activity.currentPage = Integer.parseInt(s.toString());
			} catch (NumberFormatException e) {
				activity.currentPage = Integer.MAX_VALUE;
			}
			// Clamp the entered page to the range from the first page to the last page
			if (activity.currentPage > activity.pageCount)
			{
				activity.currentPage = activity.pageCount;
				// Writing the clamped value back re-enters this watcher; that pass sees an
				// in-range number and sets no text, so it stops. Example: typing 9 with pageCount
				// 5 rewrites the field to 5.
				activity.pageInput.setText(String.valueOf(activity.currentPage));
			}
			else if (activity.currentPage < 1 && activity.pageCount > 0)
			{
				activity.currentPage = 1;
				activity.pageInput.setText(String.valueOf(activity.currentPage));
			}
			// hasResults counts pages from the end: with pageCount 5, page 1 gives 5 and page 5
			// gives 1.
			activity.hasResults = activity.pageCount + 1 - activity.currentPage;
			activity.resultAdapter = new ChatMessageAdapter(activity.context, activity.messages, activity.jid, activity.hasResults, activity.resultList);
			activity.resultAdapter.setActionListener(activity);
			activity.resultAdapter.setAudioController(activity);
			activity.updatePageButtons();
			activity.resultList.setAdapter(activity.resultAdapter);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}

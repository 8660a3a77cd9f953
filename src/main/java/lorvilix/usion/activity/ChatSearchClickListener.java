/*
 * On click, reads the search field, trims the surrounding whitespace and passes the text to the
 * result adapter's Filter, which Android runs asynchronously.
 */
package lorvilix.usion.activity;

import android.view.View;

final class ChatSearchClickListener implements android.view.View.OnClickListener
{
	final ChatSearchContentActivity activity;
	ChatSearchClickListener(ChatSearchContentActivity chatSearchContentActivity)
	{
		activity = chatSearchContentActivity;
	}
	
	public final void onClick(View view)
	{
		// Trimming turns a query of only spaces into an empty string.
		String s = activity.searchInput.getText().toString().trim();
		// Filters the current adapter by the trimmed query text.
		activity.resultAdapter.getFilter().filter(s);
	}	
}

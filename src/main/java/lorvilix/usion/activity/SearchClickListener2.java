package lorvilix.usion.activity;

import android.view.View;

final class SearchClickListener2 implements android.view.View.OnClickListener
{
	final ChatSearchContentActivity activity;
	SearchClickListener2(ChatSearchContentActivity chatSearchContentActivity)
	{
		activity = chatSearchContentActivity;
	}
	
	public final void onClick(View view)
	{
		String s = activity.searchInput.getText().toString().trim();
		// Filters the current adapter by the trimmed query text.
		activity.resultAdapter.getFilter().filter(s);
	}	
}

/*
 * Opens the advanced contact search screen when clicked; outside search-all mode it passes along
 * the extras that launched the friend search screen.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

final class AdvancedSearchClickListener implements View.OnClickListener {

	final FriendSearchActivity activity;

	AdvancedSearchClickListener(FriendSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.context, ContactAdvancedSearchActivity.class);
		// When searchAll is true the new screen starts with an empty intent; otherwise every extra
		// of the calling activity's intent is copied in.
		if (!activity.searchAll) {
			intent.putExtras(activity.getIntent());
		}
		activity.startActivity(intent);
	}

}

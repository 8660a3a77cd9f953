/*
 * Click handler that opens ProfileActivity for a fixed JID with a back title, started for a result
 * with request code 8.
 */
package lorvilix.usion.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;

final class ProfileClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	final String jid;
	final String backTitle;

	ProfileClickListener(ChatMessageAdapter owner, String jid, String backTitle) {
		super();
		this.owner = owner;
		this.jid = jid;
		this.backTitle = backTitle;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.owner.context, ProfileActivity.class);
		intent.putExtra("jid", this.jid);
		intent.putExtra("back", this.backTitle);
		// The owner's context must be an Activity, or this cast throws.
		Activity activity = (Activity) this.owner.context;
		int requestCode = 8;
		activity.startActivityForResult(intent, requestCode);
	}
}

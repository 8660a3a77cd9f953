/*
 * Click handler that opens LocationActivity for one location string, passes a back-button title,
 * and starts it for a result.
 */
package lorvilix.usion.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.LocationActivity;

//位置
final class LocationClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	final String location;
	final String backTitle;

	LocationClickListener(ChatMessageAdapter owner, String location, String backTitle) {
		super();
		this.owner = owner;
		this.location = location;
		this.backTitle = backTitle;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.owner.context, LocationActivity.class);
		intent.putExtra("location", this.location);
		intent.putExtra("back", this.backTitle);
		// The owner's context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) this.owner.context;
		// The result comes back to the host activity's onActivityResult with request code 3.
		int requestCode = 3;
		activity.startActivityForResult(intent, requestCode);
	}
}

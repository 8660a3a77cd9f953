package lorvilix.usion.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.LocationActivity;

/**
 * Opens the location screen with the location string and a back key, expecting a result.
 */
final class OpenLocationClickListener implements View.OnClickListener {

	final SingleChatMessageAdapter owner;
	final String location;
	final String backKey;
	
	OpenLocationClickListener(SingleChatMessageAdapter owner, String location, String backKey) {
		this.owner = owner;
		this.location = location;
		this.backKey = backKey;
	}

	@Override
	public final void onClick(View view) {
        Intent intent = new Intent(owner.context, LocationActivity.class);
        intent.putExtra("location", location);
        // The adapter's context must be an Activity for the cast below; results arrive with
        // request code 3.
        intent.putExtra("back", backKey);
        ((Activity) owner.context).startActivityForResult(intent, 3);
    }

}

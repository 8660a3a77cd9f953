/*
 * Opens the location screen with the stored location string, starting it for a result with request
 * code 3. The adapter's context must be an Activity for the cast to succeed.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.LocationActivity;

final class ContactClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final String location;

    ContactClickListener(MessageListAdapter adapter, String location) {
        this.adapter = adapter;
        this.location = location;
    }

    public void onClick(View view) {
        Intent locationIntent = new Intent(this.adapter.context, LocationActivity.class);
        locationIntent.putExtra("location", this.location);
        ((Activity) this.adapter.context).startActivityForResult(locationIntent, 3);
    }
}

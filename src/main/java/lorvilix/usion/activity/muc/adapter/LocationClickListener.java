/*
 * Opens the location screen for a stored location string, passing it under "location" with the
 * adapter's account under "back". The screen is started for a result with request code 3.
 */
package lorvilix.usion.activity.muc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.LocationActivity;

final class LocationClickListener implements View.OnClickListener {

    final String location;

    final ChatMessageAdapter adapter;

    LocationClickListener(ChatMessageAdapter chatMessageAdapter, String location) {
        this.adapter = chatMessageAdapter;
        this.location = location;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The context is later cast to Activity to start for a result, so this only works when the
        // adapter's context is an Activity; otherwise a ClassCastException is thrown.
        Intent intent = new Intent(this.adapter.context, LocationActivity.class);
        intent.putExtra("location", this.location);
        intent.putExtra("back", this.adapter.account);
        ((Activity) this.adapter.context).startActivityForResult(intent, 3);
    }
}

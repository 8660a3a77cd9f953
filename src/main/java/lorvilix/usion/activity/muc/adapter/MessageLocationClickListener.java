/*
 * Opens LocationActivity for a location message. It passes the location string and the adapter's
 * accountJid as "back", and starts it for a result with request code 3 through the adapter's
 * context, which must be an Activity.
 */
package lorvilix.usion.activity.muc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.LocationActivity;

final class MessageLocationClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final String location;

    MessageLocationClickListener(MessageAdapter owner, String location) {
        this.owner = owner;
        this.location = location;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(owner.context, LocationActivity.class);
        intent.putExtra("location", this.location);
        intent.putExtra("back", owner.accountJid);
        ((Activity) owner.context).startActivityForResult(intent, 3);
    }
}

/*
 * Click handler that opens ProfileActivity for a message's sender, started for a result with the
 * same request code 8 that ProfileClickListener uses.
 */
package lorvilix.usion.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.entity.Msg;

//用户信息
final class ProfileOpenClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final Msg msg;
    final String backTitle;

    ProfileOpenClickListener(ChatMessageAdapter owner, Msg msg, String backTitle) {
        super();
        this.owner = owner;
        this.msg = msg;
        this.backTitle = backTitle;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.owner.context, ProfileActivity.class);
        intent.putExtra("jid", this.msg.getSender());
        // When backTitle equals the fixed id "e0000001" in any letter case, the back text becomes
        // the localized service-account title instead of the raw id. Any other value, including
        // null, is passed on unchanged, because equalsIgnoreCase(null) returns false.
        if (!"e0000001".equalsIgnoreCase(this.backTitle)) {
            intent.putExtra("back", this.backTitle);
        } else {
            intent.putExtra("back", this.owner.context.getResources().getString(R.string.service_account_title));
        }

        // The owner's context must be an Activity, or this cast throws.
        Activity activity = (Activity) this.owner.context;
        int requestCode = 8;
        activity.startActivityForResult(intent, requestCode);
    }
}

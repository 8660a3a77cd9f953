/*
 * View holder for a file message row that holds its container, its name text view and its
 * MessageAdapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class FileMsgHolder {

    LinearLayout container;

    TextView nameText;

    final MessageAdapter activity;

    FileMsgHolder(MessageAdapter adapter) {
        this.activity = adapter;
    }
}

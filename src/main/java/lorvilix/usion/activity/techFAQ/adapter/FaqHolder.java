/*
 * View holder that caches the root, body, icon, title, content, price and time views of a FAQ row.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FaqHolder {
    RelativeLayout bodyLayout;
    ImageView iconView;
    TextView contentView;
    View rootView;
    TextView timeView;
    TextView titleView;
    TextView priceView;
    final MessageListAdapter adapter;

    FaqHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}

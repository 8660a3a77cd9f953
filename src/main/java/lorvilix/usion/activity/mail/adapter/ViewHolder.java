/*
 * Caches one mail row's child views; MailAdapter.getView stores it as the row's tag so recycled
 * rows skip the lookups.
 */
package lorvilix.usion.activity.mail.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder
{
    ImageView deletedIcon;
    TextView marks;
    RelativeLayout row;
    TextView sendTime;
    TextView bulletin;
    TextView receiveTime;
    TextView title;
    TextView sender;
    final MailAdapter adapter;

    ViewHolder(MailAdapter mailadapter) {
        adapter = mailadapter;
    }
}

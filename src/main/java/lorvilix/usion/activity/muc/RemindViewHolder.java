/*
 * Caches the three views of one remind-list row so RemindUserAdapter can rebind a recycled row
 * without looking them up again.
 */
package lorvilix.usion.activity.muc;

import android.widget.ImageView;
import android.widget.TextView;

final class RemindViewHolder {
    ImageView avatar;
    TextView headerText;
    TextView nicknameText;
    final RemindUserAdapter adapter;

    private RemindViewHolder(final RemindUserAdapter adapter) {
        this.adapter = adapter;
    }

    RemindViewHolder(final RemindUserAdapter adapter, byte ignored) {
        this(adapter);
    }
}

/*
 * Forwards a click to the holder's container through performClick, so tapping this view runs
 * whatever click handling the container has.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;

final class PersonRowClickListener implements View.OnClickListener {
    final MailPersonAdapter owner;
    final MailPersonViewHolder holder;

    PersonRowClickListener(MailPersonAdapter owner, MailPersonViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.container.performClick();
    }
}

/*
 * Click listener whose onClick body is empty, so clicks on a view it is attached to do nothing.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;

    EmptyClickListener(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}

/*
 * Click listener whose onClick does nothing; it only keeps the adapter it is given.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    final MessageListAdapter adapter;

    NoOpClickListener(MessageListAdapter adapter) {
    	this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
    }

}

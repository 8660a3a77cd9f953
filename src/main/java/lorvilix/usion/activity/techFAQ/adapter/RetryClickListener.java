/*
 * Click listener that resends a message by passing it to the adapter's audioPlayer.retryMessage.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.view.View;

import lorvilix.usion.entity.Msg;

final class RetryClickListener implements View.OnClickListener {

    final MessageListAdapter adapter;
	final Msg message;

    RetryClickListener(MessageListAdapter adapter, Msg msg) {
    	this.adapter = adapter;
    	this.message = msg;
    }

    @Override
    public final void onClick(View view) {
        adapter.audioPlayer.retryMessage(message);
    }

}

/*
 * Starts voice playback for a message. The tv_audio label is looked up inside the clicked view and
 * the unread marker inside its parent, and both go to the adapter's playVoice.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;

final class VoiceClickListener implements View.OnClickListener {
    final SingleChatMessageAdapter adapter;
    final Msg msg;

    VoiceClickListener(SingleChatMessageAdapter adapter, Msg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    public final void onClick(View view) {
        TextView label = (TextView) view.findViewById(R.id.tv_audio);
        View indicator = ((View) view.getParent()).findViewById(R.id.iv_record_unread);
        this.adapter.playVoice(this.msg, label, indicator);
    }
}

/*
 * Handles a click on a voice message bubble by asking the screen to play that message.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.view.View;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;

final class MsgClickListener implements View.OnClickListener {
    final Msg msg;
    final MessageListAdapter screen;

    MsgClickListener(MessageListAdapter messageListAdapter, Msg msg) {
        this.screen = messageListAdapter;
        this.msg = msg;
    }

    public final void onClick(View view) {
        // The duration text is found inside the clicked view and the play indicator in its parent,
        // so the layout must keep them in those places.
        this.screen.playVoice(this.msg, (TextView) view.findViewById(R.id.recorder_length), ((View) view.getParent()).findViewById(R.id.voice_play));
    }
}

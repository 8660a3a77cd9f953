package lorvilix.usion.activity.muc.adapter;

import android.view.View;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;

final class ViewTagClickListener implements View.OnClickListener {

    final Msg msg;

    final ChatMessageAdapter adapter;

    ViewTagClickListener(ChatMessageAdapter chatMessageAdapter, Msg msg) {
        this.adapter = chatMessageAdapter;
        this.msg = msg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Finds the left duration label inside the clicked view and the voice state icon in its
        // parent; the parent must be a View.
        ChatMessageAdapter.playVoice(this.adapter, this.msg, (TextView) v.findViewById(R.id.audio_length_tv_left), ((View) v.getParent()).findViewById(R.id.iv_voice_state_left));
    }
}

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
    public final void onClick(View view) {
        // Finds the voice text inside the clicked view and the read-status icon in its
        // parent; the parent must be a View.
        this.adapter.playVoice(this.msg, (TextView) view.findViewById(R.id.tv_audio), ((View) view.getParent()).findViewById(R.id.iv_readstatus));
    }
}

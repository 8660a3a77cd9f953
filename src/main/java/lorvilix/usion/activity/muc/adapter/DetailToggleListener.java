package lorvilix.usion.activity.muc.adapter;

import android.view.View;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;

final class DetailToggleListener implements View.OnClickListener {
    final MessageAdapter owner;
    final Msg msg;

    DetailToggleListener(MessageAdapter owner, Msg msg) {
        this.owner = owner;
        this.msg = msg;
    }

    /**
     * v must contain messageView, and its parent must contain unreadView. Both are looked up
     * on every click.
     */
    public final void onClick(View view) {
        TextView textView = (TextView) view
                .findViewById(R.id.messageView);
        owner.playVoice(msg, textView, ((View) view
                .getParent()).findViewById(R.id.unreadView));
    }
}

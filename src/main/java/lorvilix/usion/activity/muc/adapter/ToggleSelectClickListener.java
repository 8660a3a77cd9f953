/*
 * Click listener that hands its message to voicePlayController.toggleSelection and leaves all
 * selection logic to that controller.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.View;

import lorvilix.usion.entity.Msg;

final class ToggleSelectClickListener implements View.OnClickListener {

    final Msg msg;

    final ChatMessageAdapter adapter;

    ToggleSelectClickListener(ChatMessageAdapter chatMessageAdapter, Msg msg) {
        this.adapter = chatMessageAdapter;
        this.msg = msg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.adapter.voicePlayController.toggleSelection(this.msg);
    }
}

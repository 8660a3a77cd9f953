/*
 * Clickable span that ensures a track is stored in the per-user chat database, then opens
 * TrackDetailActivity with the track's locus id and type 3.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import lorvilix.usion.activity.track.TrackDetailActivity;
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

final class TrackOpenSpan extends ClickableSpan {
    final SingleChatMessageAdapter adapter;
    final MyTrackEntity track;

    TrackOpenSpan(SingleChatMessageAdapter adapter, MyTrackEntity track) {
        this.adapter = adapter;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        ChatDatabase db = new ChatDatabase(this.adapter.context, ChatUtils.getUserJid(this.adapter.context) + ".db");
        MyTrackEntity existing = db.getTrackByLocusId(this.track.getLocusId());
        // A missing row, or a row with no locus id, counts as absent and gets the track saved. An
        // existing row is left as it is, unlike in TrackSaveSpan, which updates it.
        if(existing == null || existing.getLocusId() == null) {
            db.saveTrack(this.track);
        }

        Intent intent = new Intent(this.adapter.context, TrackDetailActivity.class);
        intent.putExtra("LOCUSID", this.track.getLocusId());
        intent.putExtra("type", 3);
        this.adapter.context.startActivity(intent);
    }
}

/*
 * Clickable span that writes a track into the per-user chat database, either inserting or
 * updating, then opens TrackDetailActivity for it by locus id with type 3.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import lorvilix.usion.activity.track.TrackDetailActivity;
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

final class TrackSaveSpan extends ClickableSpan {
    final SingleChatMessageAdapter adapter;
    final MyTrackEntity track;

    TrackSaveSpan(SingleChatMessageAdapter adapter, MyTrackEntity track) {
        this.adapter = adapter;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        ChatDatabase db = new ChatDatabase(this.adapter.context, ChatUtils.getUserJid(this.adapter.context) + ".db");
        MyTrackEntity existing = db.getTrackByLocusId(this.track.getLocusId());
        // A null lookup, or a row lacking a locus id, is treated as new and inserted; otherwise
        // updateTrack overwrites the stored row with this span's track.
        if(existing == null || existing.getLocusId() == null) {
            db.saveTrack(this.track);
        } else {
            db.updateTrack(this.track);
        }

        Intent intent = new Intent(this.adapter.context, TrackDetailActivity.class);
        intent.putExtra("LOCUSID", this.track.getLocusId());
        intent.putExtra("type", 3);
        this.adapter.context.startActivity(intent);
    }
}

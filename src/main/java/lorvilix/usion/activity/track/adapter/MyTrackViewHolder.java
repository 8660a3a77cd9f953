/*
 * Holds the text views of one track row and turns a tap on the whole row into a listener call with
 * that row's MyTrackEntity.
 */
package lorvilix.usion.activity.track.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lorvilix.usion.R;

/**
 * My Track 组件
 */
final class MyTrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final MyTrackAdapter adapter;
    TextView timeText;
    TextView taskText;
    TextView startLocationText;
    TextView endLocationText;
    private Button detailButton;

    public MyTrackViewHolder(MyTrackAdapter adapter, View row) {
        super(row);
        this.adapter = adapter;
        timeText = (TextView) row.findViewById(R.id.my_track_time_text);
        taskText = (TextView) row.findViewById(R.id.my_track_task_text);
        startLocationText = (TextView) row.findViewById(R.id.my_track_start_text);
        endLocationText = (TextView) row.findViewById(R.id.my_track_end_text);
        detailButton = (Button) row.findViewById(R.id.my_track_detail_button);

        // The row itself is the click target, so a tap anywhere on it reaches onClick.
        row.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            // The value of c() is used as the index into the adapter's tracks list when it names a row.
            int position = getAdapterPosition();
            // NO_POSITION comes back when the item was removed or the data is being changed, and
            // then the tap is ignored.
            if (position != RecyclerView.NO_POSITION) {
                adapter.listener.onItemClick(adapter.tracks.get(position));
            }
        }
    }
}

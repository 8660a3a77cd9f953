/*
 * Binds each MyTrackEntity to a my_track_layout_row row: a shortened time range, the task, the
 * start location and an end location chosen by the track's status. Status is compared with the
 * back, find_end and abandon string resources, and the first two color their trailing status part
 * with track_status_color. Row taps are handled by MyTrackViewHolder, which reads tracks and
 * listener from this adapter.
 */
package lorvilix.usion.activity.track.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.entity.MyTrackEntity;

import java.util.List;

/**
 * My Track 列表适配器
 */
public final class MyTrackAdapter extends RecyclerView.Adapter {

    Context context;
    List<MyTrackEntity> tracks;
    /**
     * Null until setListener; MyTrackViewHolder checks it and reads it at tap time, so it may be
     * set after rows exist.
     */
    TrackItemClickListener listener;

    /**
     * 轨迹列表Adapter
     *
     * @param context 当前的上下文
     * @param track   轨迹集合
     */
    public MyTrackAdapter(Context context, List<MyTrackEntity> track) {
        this.context = context;
        this.tracks = track;
    }

    @Override
    public final int getItemCount() {
        return tracks.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.my_track_layout_row, parent, false);
        return new MyTrackViewHolder(this, row);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyTrackViewHolder vh = (MyTrackViewHolder) holder;
        MyTrackEntity item = tracks.get(position);
        String startTime = item.getStartTime();
        String endTime = item.getEndTime();
        String status = item.getStatus();

        // Drops the first two and last seven characters, so a 20-character time keeps indices 2 to
        // 12; startTime must be non-null and at least 9 characters long or substring throws.
        startTime = startTime.substring(2, startTime.length() - 7);

        // A missing end time becomes empty text, so the range ends right after the separator.
        if (endTime == null) {
            endTime = "";
        } else {
            endTime = endTime.substring(2, endTime.length() - 7);
        }

        // For the back status no end time is shown; the span runs from the status text's first
        // index in the line to its end.
        if (context.getString(R.string.back).equals(status)) {
            String timeText = startTime + " 至  " + status;
            int textColor = context.getResources().getColor(R.color.track_status_color);
            SpannableStringBuilder ssb = new SpannableStringBuilder(timeText);
            ssb.setSpan(new ForegroundColorSpan(textColor), timeText.indexOf(status), timeText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.timeText.setText(ssb);
            vh.endLocationText.setText(context.getString(R.string.back));
        } else if (context.getString(R.string.find_end).equals(status)) {
            String timeText = startTime + " 至 " + endTime + " " + context.getString(R.string.back);
            int textColor = context.getResources().getColor(R.color.track_status_color);
            SpannableStringBuilder ssb = new SpannableStringBuilder(timeText);
            ssb.setSpan(new ForegroundColorSpan(textColor),
                    timeText.indexOf(context.getString(R.string.back)), timeText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.timeText.setText(ssb);
            vh.endLocationText.setText(context.getString(R.string.back));

        } else if (context.getString(R.string.abandon).equals(status)) {
            String timeText = startTime + " 至 " + endTime + " " + status;
            vh.timeText.setText(timeText);

            // A null or empty end location falls back to 未知.
            if (item.getEndLocation() != null && !item.getEndLocation().equals("")) {
                vh.endLocationText.setText(item.getEndLocation());
            } else {
                vh.endLocationText.setText("未知");
            }
        }

        // Task and start location are set for every status; a status matching none of the three
        // branches leaves the time and end location text this recycled holder last showed.
        vh.taskText.setText(item.getTask());
        vh.startLocationText.setText(item.getStartLocation());
    }

    public void setListener(TrackItemClickListener listener) {
        this.listener = listener;
    }

}

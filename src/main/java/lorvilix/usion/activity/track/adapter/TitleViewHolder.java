/*
 * Holds the single title TextView of a header row in the offline map list; OfflineMapAdapter sets
 * its text from an entity whose title is not null.
 */
package lorvilix.usion.activity.track.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import lorvilix.usion.R;

/**
 * 标题组件
 */
final class TitleViewHolder extends RecyclerView.ViewHolder {

    final OfflineMapAdapter adapter;

    TextView titleText;

    public TitleViewHolder(OfflineMapAdapter adapter, View row) {
        super(row);
        this.adapter = adapter;
        titleText = (TextView) row.findViewById(R.id.offline_map_title);
    }
}

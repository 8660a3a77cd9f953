/*
 * View holder for one notice row. It finds its five text views once and acts as the row's click
 * listener.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import lorvilix.usion.R;

final class NoticeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final NoticeAdapter adapter;
    TextView countView;
    TextView fromView;
    TextView msgView;
    TextView timeView;
    TextView titleView;

    public NoticeHolder(NoticeAdapter noticeAdapter, View view) {
        super(view);
        this.adapter = noticeAdapter;
        this.titleView = (TextView) view.findViewById(R.id.caption_tv);
        this.timeView = (TextView) view.findViewById(R.id.time_tv);
        this.msgView = (TextView) view.findViewById(R.id.content_item_tv);
        this.fromView = (TextView) view.findViewById(R.id.fname_tv);
        this.countView = (TextView) view.findViewById(R.id.chat_num);
        view.setOnClickListener(this);
    }

    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            // The position is read at click time so it reflects inserts or removals since binding;
            // NO_POSITION drops the click.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ItemClickListener listener = this.adapter.listener;
            this.adapter.items.get(position);
            // Only the position is passed on, not the map.
            listener.onItemClick(position);
        }
    }
}

/*
 * RecyclerView adapter for notice rows backed by a list of maps. Each map needs an Integer "num"
 * and the String entries "title", "fromname", "realfrom", "time" and "msg". onBindViewHolder
 * copies these into the NoticeHolder views, and NoticeHolder reports clicks to the listener.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorvilix.usion.R;
import lorvilix.usion.util.ChatUtils;

import java.util.List;
import java.util.Map;

public final class NoticeAdapter extends RecyclerView.Adapter {
    private Context context;
    List<Map<String, Object>> items;
    /**
     * NoticeHolder reads this on each click, and it may be null.
     */
    ItemClickListener listener;

    public NoticeAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(this, LayoutInflater.from(this.context)
                .inflate(R.layout.view_tech_notice_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeHolder itemHolder = (NoticeHolder) holder;
        Map<String, Object> map = this.items.get(position);
        // If "num" is missing, unboxing it throws.
        int num = ((Integer) map.get("num")).intValue();
        // The unread badge is hidden for 0 or less; otherwise it is shown and capped at 99, so a
        // count of 150 displays "99".
        if (num > 0) {
            itemHolder.countView.setVisibility(View.VISIBLE);
            if (num > 99) {
                num = 99;
            }
        } else {
            itemHolder.countView.setVisibility(View.GONE);
        }
        String title = (String) map.get("title");
        String fromname = (String) map.get("fromname");
        String from = (String) map.get("realfrom");
        String time = (String) map.get("time");
        String msg = (String) map.get("msg");
        itemHolder.titleView.setText(title);
        // Shows the sender as name/username, where the username is taken from the JID in
        // "realfrom".
        itemHolder.fromView.setText(fromname + "/" + ChatUtils.getUsernameFromJid(from));
        itemHolder.countView.setText(String.valueOf(num));
        itemHolder.timeView.setText(time);
        itemHolder.msgView.setText(msg);
    }

    public final void setListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }
}

/*
 * Binds a list of Task_Entity items to task rows that show a title, a content preview and a date.
 * A grade of "0" marks a row as urgent, which shows an icon and switches the padding and
 * background. Each bound row gets fresh click and long-click listeners that call back into the
 * itemClickListener and itemLongClickListener fields with the row position. Both listeners must be
 * set before a row is tapped, because the forwarding classes call them without a null check.
 */
package lorvilix.usion.activity.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.task.Task_Entity;
import lorvilix.usion.selfview.EllipsizeTextView;

import java.util.ArrayList;
import java.util.List;

public final class ReadTaskListAdapter extends BaseAdapter {
    Context context;
    /**
     * Backing list; getCount and getView read it directly, so a list replaced through setItems
     * shows only after the owner refreshes the view.
     */
    List<Task_Entity> items;
    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;

    public ReadTaskListAdapter(Context context, List<Task_Entity> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public final List<Task_Entity> getItems() {
        return this.items;
    }

    public final void setItems(ArrayList<Task_Entity> items) {
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        // Returns the boxed position rather than the entity, so callers look the entity up in
        // getItems themselves.
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Recycled rows arrive with the previous row's state, so every branch below sets both the
     * visible and the hidden case: icon, padding, background and content.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        int itemLayout = R.layout.tasks_list_item;
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(this.context).inflate(itemLayout, null);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_subject);
        EllipsizeTextView contentView = (EllipsizeTextView) convertView.findViewById(R.id.tv_content);
        TextView dateView = (TextView) convertView.findViewById(R.id.tv_sender_time);
        titleView.setText(this.items.get(position).getTitle());
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        contentView.setIsTaskItem(true);
        // Clears text left over from a recycled row; real content is drawn only when the entity
        // has non-empty content.
        contentView.setText(" ");
        if (this.items.get(position).getContent() != null && this.items.get(position).getContent().length() > 0) {
            contentView.settextSize(this.context.getResources().getDimensionPixelSize(R.dimen.task_content_text_size));
            contentView.setOffsetY(this.context.getResources().getDimensionPixelSize(R.dimen.task_content_offset_y));
            // Assumes the context is a UsionActivity in order to read the screen width. The
            // preview is made slightly narrower than the screen: a 1080 px display gives 1080 - 77
            // = 1003 px.
            int width = ((UsionActivity) this.context).getWindowManager().getDefaultDisplay().getWidth();
            contentView.setWidth(width - (width / 14));
            contentView.settext(this.items.get(position).getContent());
        }
        LinearLayout background = (LinearLayout) convertView.findViewById(R.id.item_taskcenter_linear_all);
        ImageView gradeIcon = (ImageView) convertView.findViewById(R.id.item_image_tack_urgent);
        // Only the exact string "0" counts as urgent; a null grade or any other value gets the
        // normal layout.
        if ("0".equals(this.items.get(position).getGrade())) {
            gradeIcon.setVisibility(View.VISIBLE);
            titleView.setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.task_title_padding_urgent), 0, 0, 0);
            background.setBackgroundResource(R.color.task_urgent_bg);
        } else {
            gradeIcon.setVisibility(View.GONE);
            titleView.setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.task_title_padding), 0, 0, 0);
            background.setBackgroundResource(R.color.white);
        }
        dateView.setText(this.items.get(position).getCreatetime());
        // New listeners are created on each bind so that a recycled row reports its current
        // position, not the one it was first created for.
        convertView.findViewById(R.id.task_list_item_button).setOnClickListener(new ReadTaskItemClickListener(this, position));
        convertView.findViewById(R.id.task_list_item_button).setOnLongClickListener(new ReadTaskItemLongClickListener(this, position));
        return convertView;
    }
}

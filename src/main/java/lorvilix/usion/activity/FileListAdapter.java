/*
 * Adapter for the recording screen's play list. Rows come from activity.displayItems, read afresh
 * on each call, so the list view must be notified or given a new adapter after that list changes.
 * Each row shows the item text and an icon that is visible only for selectedPosition.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import lorvilix.usion.R;
import lorvilix.usion.selfview.MarqueeTextView;

final class FileListAdapter extends BaseAdapter
{

    final AudioRecordActivity activity;
    /**
     * -1 marks no row; any row index shows the icon on that row.
     */
    int selectedPosition;

    FileListAdapter(AudioRecordActivity activity)
    {
    	selectedPosition = -1;
        this.activity = activity;
    }

    public final int getCount()
    {
        return activity.displayItems.size();
    }

    public final Object getItem(int position)
    {
        return activity.displayItems.get(position);
    }

    public final long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	// A fresh holder is built on each call, but a recycled row replaces it with the holder
    	// kept in its tag.
    	FileViewHolder viewHolder = new FileViewHolder(this);
        String item = activity.displayItems.get(position);
        if (convertView == null)
        {
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.item_play_list, null);
            viewHolder.titleView = (MarqueeTextView)convertView.findViewById(R.id.itemtext);
            viewHolder.iconView = (ImageView)convertView.findViewById(R.id.iv_choice);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (FileViewHolder)convertView.getTag();
        }
        viewHolder.titleView.setText(item);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the selection moves.
        if (position == selectedPosition)
        {
            viewHolder.iconView.setVisibility(View.VISIBLE);
        } else
        {
            viewHolder.iconView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}

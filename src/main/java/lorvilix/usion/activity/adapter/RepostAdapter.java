/*
 * Backs a list for choosing repost targets, where every row inflates the same layout and changes
 * which child views show. Row 0 is a blank square header as wide as the screen, and row 1 holds a
 * non-focusable search box. Each later row shows an entry with avatar, title and checkbox.
 * Selection lives in the selected list: RepostItemClickListener changes it on taps, getView reads
 * it to set each checkbox, and both report to the SearchBarCallback.
 */
package lorvilix.usion.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.RepostEntity;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.ArrayList;
import java.util.List;

public final class RepostAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because getView casts it to read the screen width for row 0.
     */
    Context context;
    List<RepostEntity> entries;
    /**
     * Shared with RepostItemClickListener; lookups use contains and remove, so they go by
     * RepostEntity equality.
     */
    List<RepostEntity> selected = new ArrayList<>();
    SearchBarCallback callback;
    ChatDatabase db;

    public RepostAdapter(Context context, ChatDatabase db, List<RepostEntity> entries, SearchBarCallback callback) {
        this.entries = entries;
        this.context = context;
        this.db = db;
        this.callback = callback;
    }

    public final List<RepostEntity> getSelected() {
        return this.selected;
    }

    /**
     * Appends without a duplicate check and then reports a selection to the callback; it does not
     * refresh the checkboxes already on screen.
     */
    public final void addSelected(RepostEntity person) {
        this.selected.add(person);
        if (this.selected.size() > 0) {
            this.callback.onItemsSelected();
        }
    }

    public final List<RepostEntity> getEntries() {
        return this.entries;
    }

    // Two leading rows (header and search bar) come before the entries.
    @Override
    public final int getCount() {
        // For example, three entries give five rows: positions 0 and 1 are the leading rows, and
        // positions 2 to 4 map to entries 0 to 2.
        return this.entries.size() + 2;
    }

    @Override
    public final Object getItem(int position) {
        return this.entries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view may come from any kind of row, so each branch below sets the visibility
        // of every cached child.
        RepostViewHolder repostViewHolder;
        if (view == null) {
            RepostViewHolder newHolder = new RepostViewHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.item_share_video, null);
            newHolder.title = (TextView) view.findViewById(R.id.repost_title);
            newHolder.avatar = (ImageView) view.findViewById(R.id.repost_avatar);
            newHolder.checkBox = (CheckBox) view.findViewById(R.id.repost_checkbox);
            newHolder.container = (LinearLayout) view.findViewById(R.id.repost_container);
            newHolder.searchBox = (EditText) view.findViewById(R.id.messageSearchBox);
            view.setTag(newHolder);
            repostViewHolder = newHolder;
        } else {
            repostViewHolder = (RepostViewHolder) view.getTag();
        }
        // Default black background and a fixed height of item height plus padding; rows 0 and 1
        // override both.
        view.setBackgroundResource(R.color.black);
        view.setLayoutParams(new AbsListView.LayoutParams(-1, this.context.getResources().getDimensionPixelSize(R.dimen.repost_item_height) + this.context.getResources().getDimensionPixelSize(R.dimen.repost_item_padding)));
        if (position == 0) {
            repostViewHolder.checkBox.setVisibility(View.GONE);
            repostViewHolder.avatar.setVisibility(View.GONE);
            repostViewHolder.title.setVisibility(View.GONE);
            repostViewHolder.container.setVisibility(View.GONE);
            repostViewHolder.searchBox.setVisibility(View.GONE);
            // The header is made square, with width and height both equal to the display width in
            // pixels.
            int width = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
            view.setBackgroundResource(R.color.repost_item_bg);
            view.setLayoutParams(new AbsListView.LayoutParams(width, width));
        } else if (position == 1) {
            view.setBackgroundResource(R.color.black);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            repostViewHolder.checkBox.setVisibility(View.GONE);
            repostViewHolder.avatar.setVisibility(View.GONE);
            repostViewHolder.title.setVisibility(View.GONE);
            repostViewHolder.container.setVisibility(View.VISIBLE);
            repostViewHolder.searchBox.setVisibility(View.VISIBLE);
            // The search box is looked up again by the same id used when the holder was built.
            repostViewHolder.searchBox = (EditText) view.findViewById(R.id.messageSearchBox);
            // Not focusable, so a tap does not start inline editing; the tap reaches
            // SearchBoxClickListener, which calls onClickSearch.
            repostViewHolder.searchBox.setFocusable(false);
            repostViewHolder.searchBox.setOnClickListener(new SearchBoxClickListener(this, repostViewHolder));
            repostViewHolder.container.setOnClickListener(new BlankRowClickListener(this));
        } else {
            repostViewHolder.checkBox.setVisibility(View.VISIBLE);
            repostViewHolder.avatar.setVisibility(View.VISIBLE);
            repostViewHolder.title.setVisibility(View.VISIBLE);
            repostViewHolder.container.setVisibility(View.VISIBLE);
            repostViewHolder.searchBox.setVisibility(View.GONE);
            repostViewHolder.checkBox.setVisibility(View.VISIBLE);
            // The checkbox takes no clicks or focus, so taps fall through to the container's
            // RepostItemClickListener. It is cleared first because a recycled view may still carry
            // an earlier row's check.
            repostViewHolder.checkBox.setFocusable(false);
            repostViewHolder.checkBox.setClickable(false);
            repostViewHolder.checkBox.setChecked(false);
            // Entries start at position 2, so position 2 reads entry 0.
            if (this.selected.contains(this.entries.get(position - 2))) {
                repostViewHolder.checkBox.setChecked(true);
            }
            int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.head_portraike_side);
            RepostEntity entity = this.entries.get(position - 2);
            String id = entity.getId();
            // Type "0" loads a user picture by id; any other type loads a room avatar for that id.
            if (entity.getType().equals("0")) {
                XmppService.setUserImage(this.context, repostViewHolder.avatar, dimensionPixelSize, id);
            } else {
                XmppService.setRoomAvatar(id, repostViewHolder.avatar, dimensionPixelSize);
            }
            repostViewHolder.title.setText(entity.getDisplayName());
            // A fresh listener binds this row's entity each time the view is reused.
            repostViewHolder.container.setOnClickListener(new RepostItemClickListener(this, entity));
        }
        return view;
    }
}

// Part of the small working replacements for the swipe lists (SwipeMenuListView here and
// com.fortysevendeg.swipelistview.SwipeListView), which no public registry serves: the adapter
// both lists put around the app's adapter. It hands everything but the row views on to the app's
// adapter and passes its data changes on.
package com.baoyz.swipemenulistview;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class ListAdapterWrapper extends BaseAdapter {
    protected final ListAdapter inner;

    protected ListAdapterWrapper(ListAdapter inner) {
        this.inner = inner;
        inner.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        return inner.getCount();
    }

    @Override
    public Object getItem(int position) {
        return inner.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return inner.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return inner.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return inner.hasStableIds();
    }

    @Override
    public boolean isEnabled(int position) {
        return inner.isEnabled(position);
    }
}

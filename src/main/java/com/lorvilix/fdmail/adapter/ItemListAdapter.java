/*
 * Shows a list of ItemViewFactory entries as list rows, with each entry building its own view and
 * deciding whether it can be selected. The list passed in is used as given, and ids are just
 * positions.
 */
package com.lorvilix.fdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvilix.fdmail.view.ItemViewFactory;

import java.util.List;

/**
 *
 * @description 应用于邮件详情/联系人详情
 */
public final class ItemListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
    List<ItemViewFactory> items;

    public ItemListAdapter(Context context, List<ItemViewFactory> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		// Each row's view comes entirely from its factory's createView, given the adapter's shared
		// context and inflater.
		return items.get(position).createView(context, inflater);
    }

    @Override
    public final boolean isEnabled(int position) {
        // Rows whose factory reports not selectable are disabled, so the ListView ignores clicks
        // on them.
        return items.get(position).isSelectable();
    }
}

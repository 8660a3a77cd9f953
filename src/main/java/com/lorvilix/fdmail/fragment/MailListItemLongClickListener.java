/*
 * A long press on a mail row that has a clickable selection checkbox enters selection mode, if the
 * adapter is not already in it, and selects that row.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvilix.fdmail.R;

/**
 * 项长按事件监听器
 */
final class MailListItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	
	final MailListFragment fragment;

	MailListItemLongClickListener(final MailListFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		if (view.findViewById(R.id.cb_select) != null
				&& view.findViewById(R.id.cb_select).isClickable()) {
			// 未处于选择模式时
			if (!fragment.mailListAdapter.isSelectMode()) {
				fragment.callback.onListUpdated();
				// 关闭所有
				fragment.listView.closeOpenedItems();
				fragment.bottomBar.setVisibility(View.VISIBLE);
				fragment.selectBar.setVisibility(View.VISIBLE);
				// 禁止滑动
				fragment.listView.setSwipeMode(0);
				fragment.listView.requestFocusFromTouch();
				fragment.mailListAdapter.setSelectMode(true);
				// List positions include header rows, so the header count is subtracted, e.g.
				// position 3 with one header selects adapter item 2.
				fragment.mailListAdapter.selectItem(position
						- fragment.listView.getHeaderViewsCount());
			}
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
}

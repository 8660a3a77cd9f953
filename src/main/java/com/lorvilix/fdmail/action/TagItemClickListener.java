/*
 * Handles a click in the tag popup by closing the popup and applying a tag operation to the
 * selected mails through MailOpsHelper.markMails. Any row but the last acts on its own tag. A
 * selected row sends op "9" with the tag's name and colour and is then deselected, while an
 * unselected row sends op "5" and keeps its state. The last row is the clear entry and sends op
 * "9" with "CLEAR" as both name and colour.
 */
package com.lorvilix.fdmail.action;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lorvilix.fdmail.adapter.ItemListAdapter;
import com.lorvilix.fdmail.entity.MailTag;
import com.lorvilix.fdmail.mailfolder.items.TagItem;

import java.util.List;

/**
 * 邮件标签选项点击事件监听器
 */
final class TagItemClickListener implements AdapterView.OnItemClickListener {

	final PopupWindow popupWindow;
	final List tagItems;
	final List mailAccounts;
	final Context context;
	final ItemListAdapter adapter;
	TagItemClickListener(PopupWindow popupWindow, List tagItems, List mailAccounts, Context context, 
			ItemListAdapter adapter) {
		this.popupWindow = popupWindow;
		this.tagItems = tagItems;
		this.mailAccounts = mailAccounts;
		this.context = context;
		this.adapter = adapter;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Closed first, so the popup is gone whichever branch follows.
		this.popupWindow.dismiss();
		// 最后一项为取消标签
		if (position < this.tagItems.size() - 1) {
			TagItem item = (TagItem)this.tagItems.get(position);
			MailTag tag = item.getTag();
			// 标注邮件
			if (item.isSelected()) {
				MailOpsHelper.markMails(this.mailAccounts, this.context, tag.getTagName(), tag.getTagColor(), 
						"9");
				// 取消选项状态
				item.setSelected(false);
				// Agent tags are removed from the shared list after being unmarked, which moves
				// the clear entry's index down by one; the adapter is then notified so the popup
				// matches.
				if (tag.isAgent()) {
					this.tagItems.remove(item);
				}
				// 刷新数据源
				this.adapter.notifyDataSetChanged();
			} else {
				MailOpsHelper.markMails(this.mailAccounts, this.context, tag.getTagName(), tag.getTagColor(), 
						"5");
			}
		} else if (position == this.tagItems.size() - 1) {
			// Positions beyond the last index match neither branch and do nothing.
			MailOpsHelper.markMails(this.mailAccounts, this.context, "CLEAR", "CLEAR", 
					"9");
		}
		
	}

}

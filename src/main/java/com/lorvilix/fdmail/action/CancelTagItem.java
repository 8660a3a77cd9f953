/*
 * Tag-popup entry for clearing tags; it is built with no tag and supplies its own row view,
 * labelled with fixed clear-tag text.
 */
package com.lorvilix.fdmail.action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import lorvilix.usion.R;

import com.lorvilix.fdmail.mailfolder.items.TagItem;

/**
 * 执行取消邮件标签操作的选项
 */
final class CancelTagItem extends TagItem {

	/**
	 * Passes null to TagItem, so this entry carries no MailTag, and TagItemClickListener
	 * recognises it by being the last position in the list.
	 */
	CancelTagItem() {
		super(null);
	}
	
	/**
	 * 创建选项
	 */
	@Override
	public final View createView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.popupitem, null);
		TextView txtView = (TextView)view.findViewById(R.id.tag_item_name);
		txtView.setText("取消标签");
		return view;
	}

}

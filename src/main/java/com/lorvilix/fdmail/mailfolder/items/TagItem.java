package com.lorvilix.fdmail.mailfolder.items;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.MailTag;
import com.lorvilix.fdmail.view.ItemViewFactory;

/**
 * A tag row: its colour dot and name. In the drawer it opens the tag's mails; in a mail's tag
 * panel (made with the mail's type) it shows whether the mail carries the tag.
 */
public class TagItem implements ItemViewFactory {
	MailTag tag;
	String mailType;
	boolean selected;

	public TagItem(MailTag tag) {
		this.tag = tag;
	}

	public TagItem(MailTag tag, String mailType) {
		this.tag = tag;
		this.mailType = mailType;
	}

	public MailTag getTag() {
		return tag;
	}

	public MailTag getMailTag() {
		return tag;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isChecked() {
		return selected;
	}

	public void setChecked(boolean checked) {
		selected = checked;
	}

	@Override
	public View createView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.mail_tag_item, null);
		ImageView dot = (ImageView) view.findViewById(R.id.iv_icon);
		try {
			dot.setColorFilter(Color.parseColor(tag.getTagColor()));
		} catch (RuntimeException e) {
			// a tag without a usable colour keeps the plain dot
		}
		((TextView) view.findViewById(R.id.tv_name)).setText(tag.getTagName());
		View check = view.findViewById(R.id.item_check);
		check.setVisibility(mailType != null && selected ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}
}

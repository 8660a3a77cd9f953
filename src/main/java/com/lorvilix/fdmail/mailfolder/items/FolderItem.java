/*
 * Turns one MailFolderEntity into a tappable drawer row. createView reads the entity's icon, title
 * and count each time it runs, so a changed entity shows on the next inflate.
 */
package com.lorvilix.fdmail.mailfolder.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.MailFolderEntity;
import com.lorvilix.fdmail.view.ItemViewFactory;

/**
 * A folder row of the drawer: icon, title and, when there is unread mail, its count.
 */
public class FolderItem implements ItemViewFactory {
	MailFolderEntity entity;

	public FolderItem(MailFolderEntity entity) {
		this.entity = entity;
	}

	public MailFolderEntity getEntity() {
		return entity;
	}

	@Override
	public View createView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.mail_folder_item, null);
		ImageView icon = (ImageView) view.findViewById(R.id.img_view_icon);
		// An icon of 0 names no resource, so the layout's own image stays in place.
		if (entity.getIcon() != 0) {
			icon.setImageResource(entity.getIcon());
		}
		((TextView) view.findViewById(R.id.txt_view_title)).setText(entity.getTitle());
		TextView count = (TextView) view.findViewById(R.id.txt_count);
		// A count of 0 or below hides the badge with GONE, which also gives up its layout space; a
		// count of 3 shows "3".
		if (entity.getNum() > 0) {
			count.setText(String.valueOf(entity.getNum()));
			count.setVisibility(View.VISIBLE);
		} else {
			count.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}
}

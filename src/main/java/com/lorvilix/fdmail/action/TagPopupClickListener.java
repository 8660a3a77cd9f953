/*
 * Builds and shows the tag popup for the selected mails. Each tag of the proxy mailbox, read from
 * the local mail database, becomes a TagItem, and a CancelTagItem is added after them. The items
 * are listed in a ListView inside a focusable popup shown at the bottom of the root view. The same
 * popup, item list, mails and adapter go to TagItemClickListener.
 */
package com.lorvilix.fdmail.action;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvilix.fdmail.adapter.ItemListAdapter;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.entity.MailTag;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.fdmail.mailfolder.items.TagItem;
import com.lorvilix.fdmail.view.ItemViewFactory;
import com.lorvilix.image.AccountPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar's "mark" button: a popup of the mailbox's tags, the ones every selected mail
 * carries shown as chosen, and "cancel tags" last. TagItemClickListener applies the choice.
 */
final class TagPopupClickListener implements View.OnClickListener {
	final List<MailEntity> mails;
	final Context context;

	TagPopupClickListener(List<MailEntity> mails, Context context) {
		this.mails = mails;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		List<ItemViewFactory> items = new ArrayList<ItemViewFactory>();
		String user = AccountPreferences.getProxyUsername(context);
		for (MailTag tag : new MailDatabase(context).queryMailTags(user)) {
			// Every item gets the first mail's type; with no selection it gets an empty type.
			TagItem item = new TagItem(tag, mails.isEmpty() ? "" : mails.get(0).getMailType());
			boolean all = !mails.isEmpty();
			for (MailEntity mail : mails) {
				String mark = mail.getReceiverMark();
				// Commas around both sides force a whole-name match: for mark "red,blue", tag
				// "red" matches but "re" does not. A null mark clears the flag, and an empty
				// selection leaves every tag unchosen.
				all &= mark != null && ("," + mark + ",").contains("," + tag.getTagName() + ",");
			}
			item.setSelected(all);
			items.add(item);
		}
		items.add(new CancelTagItem());
		ListView list = new ListView(context);
		ItemListAdapter adapter = new ItemListAdapter(context, items);
		list.setAdapter(adapter);
		PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		popup.setOutsideTouchable(true);
		list.setOnItemClickListener(new TagItemClickListener(popup, items, mails, context, adapter));
		popup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, v.getHeight());
	}
}

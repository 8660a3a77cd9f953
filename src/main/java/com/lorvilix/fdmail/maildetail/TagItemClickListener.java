/*
 * Toggles a mark tag for the detail screen's mails. It asks MailOpsHelper.markMails to apply or
 * clear the tag on mailList and updates the tag row's selection. It then rewrites the current
 * mail's comma-separated receiver mark and colour strings to match. tagItems and tagAdapter are
 * shared with the list, so removals and selection changes show after notifyDataSetChanged.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;
import android.widget.AdapterView;

import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.adapter.ItemListAdapter;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import com.lorvilix.fdmail.entity.MailTag;
import com.lorvilix.fdmail.mailfolder.items.TagItem;

import java.util.Arrays;
import java.util.List;

/**
 * 点击邮件正文下方的标记点后的处理事件
 */
final class TagItemClickListener implements AdapterView.OnItemClickListener {

	final List tagItems;
	final ItemListAdapter tagAdapter;
	final MailDetailActivity activity;

	TagItemClickListener(MailDetailActivity activity, List tagItems,
			ItemListAdapter tagAdapter) {
		this.activity = activity;
		this.tagItems = tagItems;
		this.tagAdapter = tagAdapter;
	}

	/**
	 * Acts only in mark panel mode (the user's own mailbox, not a proxy's) and only for mail type
	 * "2". A mail type that is not numeric is treated as "2".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows sit before the tag items, so their positions are ignored and later positions
		// are shifted by the header count.
		if (position < activity.tagListView.getHeaderViewsCount()) {
			return;
		}
		activity.inputEditText.clearFocus();
		if (!activity.panelMode.equals(activity.markPanelMode)) {
			return;
		}
		String mailType = activity.currentMail.getMailType();
		try {
			Integer.parseInt(mailType);
		} catch (Exception ex) {
			ex.printStackTrace();
			mailType = "2";
		}
		if ("2".equalsIgnoreCase(mailType)) {
			// Any group mail in mailList stops the whole action with an alert, before any mark is
			// applied.
			for (int i = 0; i < activity.mailList.size(); i++) {
				if (activity.mailList.get(i).isGroup()) {
					new AlertDialogBuilder(activity.context).setTitle("提示")
							.setMessage("对不起，您不能标记群发邮件！")
							.setOnConfirmListener((DialogClickListener) null).show();
					return;
				}
			}
			// 根据点击的item的下标获得点击的标记点的位置
			TagItem item = (TagItem) tagItems.get(position
					- activity.tagListView.getHeaderViewsCount());
			MailTag tag = item.getTag();
			// 根据选中标记状态添加或取消标记
			if (item.isSelected()) {
				// 取消要标记
				MailOpsHelper.markMails(activity.mailList,
						activity.context,
						tag.getTagName(),
						tag.getTagColor(), "9");
				item.setSelected(false);
				// Agent tags are dropped from the list once cleared, rather than only deselected.
				if (tag.isAgent()) {
					tagItems.remove(item);
				}
			} else {
				//添加要标记
				MailOpsHelper.markMails(activity.mailList,
						activity.context,
						tag.getTagName(),
						tag.getTagColor(), "5");
				String receiverMark = activity.currentMail.getReceiverMark();
				// With five marks already stored, for example "A,B,C,D,E", the item stays
				// unselected and the stored strings are not rewritten, though markMails has
				// already run.
				if (receiverMark != null
						&& receiverMark.split(",").length == 5) {
					return;
				}
				item.setSelected(true);
			}
			tagAdapter.notifyDataSetChanged();
			// 取到点击的标记
			String tagName = tag.getTagName();
			// Both values start as the clicked tag's own; when the stored mark is null or empty
			// they are stored as they are, whether the tag was just selected or deselected.
			String tagColor = tag.getTagColor();
			// 先判断是否是清除标记
			if(!"CLEAR".equals(tagName)){
				// /判断原纪录是否为空
				if (activity.currentMail.getReceiverMark() != null
						&& !activity.currentMail.getReceiverMark().isEmpty()
						&& !tagName.isEmpty()) {
					// 根据选中状态
					if (item.isSelected()) {
						// Appends with a comma unless one already ends the string: "A" plus "B"
						// and "A," plus "B" both give "A,B"; getReceiverColor must not be null
						// here.
						tagName = activity.currentMail.getReceiverMark().endsWith(",") ? (activity.currentMail
								.getReceiverMark() + tagName)
								: (activity.currentMail.getReceiverMark() + "," + tagName);
						tagColor = activity.currentMail.getReceiverColor().endsWith(",") ? (activity.currentMail
								.getReceiverColor() + tagColor)
								: (activity.currentMail.getReceiverColor() + "," + tagColor);
					} else {
						// Removes the entry equal to the tag and the colour at the same position. Example:
						// "A,B,C" minus "B" gives "A,C".
						int index = Arrays.asList(activity.currentMail.getReceiverMark()
								.split(",", -1)).indexOf(tagName);
						tagName = MailOpsHelper.removeEntry(activity.currentMail.getReceiverMark(), index);
						tagColor = MailOpsHelper.removeEntry(activity.currentMail.getReceiverColor(), index);
					}
				}
			}else{
				//清除标记
				tagName = "";
				tagColor = "";
			}
			// For the CLEAR tag both strings are empty, which wipes the stored mark and colour.
			activity.currentMail.setReceiverMark(tagName);
			activity.currentMail.setReceiverColor(tagColor);
		}
	}

}

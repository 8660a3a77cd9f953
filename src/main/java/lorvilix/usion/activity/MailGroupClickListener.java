/*
 * Handles the mail button of the group dialog. It closes the dialog, collects the name of every
 * friend stored in the chosen group and opens MailComposeActivity with them as the "persons"
 * string list. Unlike the create path, it keeps the current user's own name and applies no minimum
 * count.
 */
package lorvilix.usion.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.entity.FriendEntity;

import com.lorvilix.fdmail.mailcompose.MailComposeActivity;

import java.util.ArrayList;
import java.util.List;

final class MailGroupClickListener implements View.OnClickListener {
	final GroupLongClickListener groupLongClickListener;
	final Dialog dialog;
	final String st;
	MailGroupClickListener(GroupLongClickListener groupLongClickListener, Dialog dialog, String st) {
		this.groupLongClickListener = groupLongClickListener;
		this.dialog = dialog;
		this.st = st;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		List<FriendEntity> friendsInGroup = this.groupLongClickListener.fragment.dbHelper.getFriendsInGroup(this.st);
		List<String> arrayList = new ArrayList<>();
		for (int i = 0; i < friendsInGroup.size(); i++) {
			arrayList.add(friendsInGroup.get(i).getName());
		}
		Intent intent = new Intent(this.groupLongClickListener.fragment.hostActivity, MailComposeActivity.class);
		intent.putStringArrayListExtra("persons", (ArrayList) arrayList);
		this.groupLongClickListener.fragment.startActivity(intent);
	}
}

/*
 * Reacts to a contact's check box in the saved-contacts list by adding the contact to, or removing
 * it from, the activity's selectedContacts map and its strip of selected chips. If a tutorial hint
 * is showing, the change also replaces that hint with the next step, which points at the selected
 * contacts container.
 */
package com.lorvilix.fdmail.mailaccount;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.MailContact;
import com.github.amlcurran.showcaseview.ShowcaseViewBuilder;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

final class ContactCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final MailAccountActivity activity;

	ContactCheckedListener(MailAccountActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// move the tutorial hint on to its next step
		if (activity.showcaseView != null) {
			activity.showcaseView.hide();
			((ViewGroup)activity.getWindow().getDecorView()).removeView(activity.showcaseView);
			activity.showcaseView = null;
			
			View actionView = activity.findViewById(R.id.selected_container);
			ViewTarget target = new ViewTarget(actionView);
			ShowcaseViewBuilder builder = new ShowcaseViewBuilder(activity);
			// The radius is half the container's height, so the highlight spans that height.
			// singleShot with its own id makes this step show only once.
			activity.showcaseView = builder.setBlocksTouches(true).hideOnTouchOutside(true).setTarget(target).setShowcaseRadius(actionView.getHeight() / 2.0f).setImage(R.drawable.tip_email_process_step3).singleShot(8L).build();
			activity.showcaseView.moveToTarget();
			activity.showcaseView.show();
		}
		// The check box's tag must hold the MailContact, and its user is the map key.
		MailContact contact = (MailContact) buttonView.getTag();
		String key = contact.getUser();
		if (isChecked) {
			activity.selectedContacts.put(key, contact);
			activity.addSelectedContact(contact);
		} else {
			// The chip index is taken from the map before the key is removed, because indexOfUser
			// walks the map's insertion order, which matches the order in which chips were added.
			int index = activity.indexOfUser(key);
			activity.removeSelectedAt(index);
			activity.selectedContacts.remove(key);
		}
	}
}

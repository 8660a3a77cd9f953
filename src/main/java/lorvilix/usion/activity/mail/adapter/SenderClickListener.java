/*
 * Click handler bound to one row's sender text; it opens the profile for that entity's from and
 * fromName using the adapter's context.
 */
package lorvilix.usion.activity.mail.adapter;

import android.view.View;

import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.mail.entity.MailEntity;

final class SenderClickListener implements android.view.View.OnClickListener
{
    final MailAdapter adapter;
    final MailEntity entity;

	SenderClickListener(MailAdapter mailadapter, MailEntity mailentity) {
		adapter = mailadapter;
		entity = mailentity;
	}

	@Override
	public final void onClick(View view) {
		UsionActivity.openProfile(adapter.context, entity.getFrom(), entity.getFromName());
	}
}

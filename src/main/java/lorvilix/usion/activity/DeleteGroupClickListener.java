/*
 * Asks for confirmation before deleting a group; only the positive button acts, handing off to
 * DeleteGroupConfirm, while the negative button gets no callback.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

final class DeleteGroupClickListener implements android.view.View.OnClickListener
{
	final ContactEditGroupSaveActivity activity;
	DeleteGroupClickListener(ContactEditGroupSaveActivity contactEditGroupSaveActivity)
	{
		activity = contactEditGroupSaveActivity;
	}
	
	public final void onClick(View view)
	{
		(new DialogBuilder(activity)).setTitle(0x7f0600b9).setMessage(0x7f0603a5).setNegativeButton((DialogCallback) null).setPositiveButton(new DeleteGroupConfirm(this)).show();
	}
}

/*
 * Removes one member's JID from the invite screen's selection once confirmed. A String argument
 * selects remove(Object), so only the first match goes, and a JID that is absent changes nothing.
 */
package lorvilix.usion.activity.muc;

import lorvilix.usion.component.DialogCallback;

final class RemoveFromListCallback implements DialogCallback
{
    RemoveFromListCallback(final MucInviteCreateRoomActivity muc2, String memberJid)
	{
		activity = muc2;
		this.memberJid = memberJid;
	}

	@Override
	public final void onAction() 
	{
		this.activity.selectedIds.indexOf(this.memberJid);
		this.activity.selectedIds.remove(this.memberJid);
	}
	
	final MucInviteCreateRoomActivity activity;
	
	final String memberJid;
}

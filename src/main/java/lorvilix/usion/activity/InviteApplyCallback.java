/*
 * Apply action of the member-limit dialog in the invite flow. It sends the overflow notice with
 * the task's exceed count, the room name as the third argument (the fourth is null) and the
 * checked contacts.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.ChatUtils;

final class InviteApplyCallback implements DialogCallback {
    final CheckInviteTask owner;

    InviteApplyCallback(CheckInviteTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        ChatUtils.sendGroupOverflowNotice(owner.host.context, owner.memberCountText, owner.roomName, null, owner.host.checkedContacts);
    }
}

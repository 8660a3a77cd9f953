/*
 * Runs as the apply action of the member-limit dialog after room creation. It sends the overflow
 * notice with the task's exceed count, its room name in the fourth argument (the third is null)
 * and its member list.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.ChatUtils;

final class ApplyOpenCallback implements DialogCallback {
    final ContactsCreateRoomTask owner;

    ApplyOpenCallback(ContactsCreateRoomTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        ChatUtils.sendGroupOverflowNotice(owner.host.context, owner.memberCountText, null, owner.roomName, owner.members);
    }
}

/*
 * Runs when the user accepts the upgrade offer after a room request that was too large. It sends a
 * group overflow notice with the task's memberCount, roomName and members as they stand at tap
 * time.
 */
package lorvilix.usion.activity;

import android.content.Context;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.ChatUtils;

final class RoomUpgradeConfirmListener implements DialogCallback {
    final CreateRoomTask task;

    RoomUpgradeConfirmListener(CreateRoomTask createRoomTask) {
        this.task = createRoomTask;
    }

    @Override
	public final void onAction() {
        Context context = this.task.fragment.hostActivity;
        ChatUtils.sendGroupOverflowNotice(context, this.task.memberCount, null, this.task.roomName, this.task.members);
    }
}

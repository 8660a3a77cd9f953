/*
 * Runs when the delete dialog is confirmed: removes the owning row's city package from the offline
 * map by city ID, then asks the listener to refresh.
 */
package lorvilix.usion.activity.track.adapter;

import lorvilix.usion.component.DialogCallback;

/**
 * 离线地图删除确定
 */
final class DeleteConfirmListener implements DialogCallback {

    final DeleteClickListener owner;

    DeleteConfirmListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        owner.adapter.offlineMap.remove(owner.element.cityID);// 删除地图包
        owner.adapter.listener.refresh();
    }
}

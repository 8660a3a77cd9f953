/*
 * Turns a tap on a city row's action button into a start, pause or update of that city's offline
 * package, chosen by the button's current label, then asks the listener to refresh.
 */
package lorvilix.usion.activity.track.adapter;

import android.view.View;

import lorvilix.usion.util.NetworkUtil;

import com.lorvilix.image.ToastUtil;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;

/**
 * 下载，暂停，更新点击监听器
 */
final class DownloadClickListener implements View.OnClickListener {

    final OfflineMapAdapter adapter;
    final OfflineMapViewHolder holder;
    final MKOLUpdateElement element;

    DownloadClickListener(OfflineMapAdapter adapter, OfflineMapViewHolder holder, MKOLUpdateElement element) {
        this.adapter = adapter;
        this.holder = holder;
        this.element = element;
    }

    @Override
    public final void onClick(View view) {
        if (holder.actionButton.getText().equals("开始下载")) {
            // Starting needs a network; without one only a toast is shown and nothing changes.
            if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
                ToastUtil.show(adapter.context, "网络未连接，检查网络后重试");
            } else {
                adapter.offlineMap.start(element.cityID);
                adapter.listener.refresh();
            }
        } else if (holder.actionButton.getText().equals("暂停下载")) {
            adapter.offlineMap.pause(element.cityID);
            adapter.listener.refresh();
        } else if (holder.actionButton.getText().equals("下载更新")) {
            adapter.offlineMap.update(element.cityID);
            adapter.listener.refresh();
            // Update is the only action that also calls onUpdate, after refresh; a label matching
            // none of the three does nothing.
            adapter.listener.onUpdate();
        }
    }
}

/*
 * Toggles a city row's detail area, records which city is open in the adapter's selectedCityId,
 * then rebinds every row.
 */
package lorvilix.usion.activity.track.adapter;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

/**
 * 展开按钮点击监听器
 */
final class ExpandClickListener implements View.OnClickListener {

    final OfflineMapAdapter adapter;
    final OfflineMapViewHolder holder;
    final MKOLUpdateElement element;

    ExpandClickListener(OfflineMapAdapter adapter, OfflineMapViewHolder holder, MKOLUpdateElement element) {
        this.adapter = adapter;
        this.holder = holder;
        this.element = element;
    }

    @Override
    public final void onClick(View view) {
        if (holder.detailLayout.getVisibility() == View.GONE) {
            adapter.selectedCityId = element.cityID;
            holder.detailLayout.setVisibility(View.VISIBLE);
            // Rebinding all rows lets onBindViewHolder close any other open row and switch the
            // expand icon, which this listener never sets itself.
            adapter.notifyDataSetChanged();
        } else {
            adapter.selectedCityId = -1;
            holder.detailLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}

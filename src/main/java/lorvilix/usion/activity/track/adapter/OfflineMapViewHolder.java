/*
 * Looks up the views of one offline_map_list_row once, so OfflineMapAdapter can bind a city's data
 * into them and its click listeners can read them.
 */
package lorvilix.usion.activity.track.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;

/**
 * 离线地图组件
 */
final class OfflineMapViewHolder extends RecyclerView.ViewHolder {

    final OfflineMapAdapter adapter;

    TextView cityNameText;// 城市名称
    TextView sizeText;// 大小显示
    TextView statusText;// 状态显示
    TextView ratioText;// 百分比显示
    /**
     * A TextView despite its name, shown only when the element reports an update.
     */
    TextView updateLayout;// 升级显示
    Button deleteButton;// 删除地图按钮
    /**
     * Its current label is what DownloadClickListener compares to choose start, pause or update.
     */
    Button actionButton;// 启动，暂停，下载按钮
    ProgressBar progressBar;// 进度条
    ImageView expandIcon;// 展开按钮图标
    /**
     * Receives the expand click, so a tap anywhere in this area, not only on the icon, toggles the
     * detail area.
     */
    RelativeLayout expandArea;// 展开按钮区域，包括按钮
    /**
     * Visible only for the city in the adapter's selectedCityId; ExpandClickListener toggles it.
     */
    LinearLayout detailLayout;// 展开、收缩区域

    public OfflineMapViewHolder(OfflineMapAdapter adapter, View row) {
        super(row);
        this.adapter = adapter;
        cityNameText = (TextView) row.findViewById(R.id.offline_map_city_name);
        sizeText = (TextView) row.findViewById(R.id.offline_map_size);
        statusText = (TextView) row.findViewById(R.id.offline_map_status);
        ratioText = (TextView) row.findViewById(R.id.offline_map_percentage);
        updateLayout = (TextView) row.findViewById(R.id.offline_map_update);
        deleteButton = (Button) row.findViewById(R.id.offline_map_delete);
        actionButton = (Button) row.findViewById(R.id.offline_map_action);
        progressBar = (ProgressBar) row.findViewById(R.id.offline_map_progress_bar);
        expandIcon = (ImageView) row.findViewById(R.id.offline_map_expand_icon);
        expandArea = (RelativeLayout) row.findViewById(R.id.offline_map_expand_area);
        detailLayout = (LinearLayout) row.findViewById(R.id.offline_map_expand);
    }
}

/*
 * Feeds a RecyclerView with offline map entries: an entity whose title is null becomes a city row,
 * any other becomes a header showing the title. Each city row is bound from its MKOLUpdateElement:
 * name, size, progress, a status label and an action button styled per status code, and a detail
 * area that is open only for the city in selectedCityId. Binding attaches fresh delete, download
 * and expand listeners that call back into this adapter's offlineMap, listener and selectedCityId,
 * so setListener must be called before delete or download is tapped.
 */
package lorvilix.usion.activity.track.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.entity.OfflineMapDownloadEntity;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import java.util.ArrayList;

/**
 * 离线地图适配器
 */
public final class OfflineMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list itself, so items are read from that
     * list at bind time and changes to it show once the adapter is notified.
     */
    private ArrayList<OfflineMapDownloadEntity> entities = new ArrayList<OfflineMapDownloadEntity>();
    /**
     * Null until setListener; the delete and download listeners call it without a null check.
     */
    OfflineMapListener listener;
    Context context;
    /**
     * Offline map engine the click listeners use to start, pause, update and remove packages by
     * city ID.
     */
    MKOfflineMap offlineMap;
    /**
     * -1 stands for no expanded row; ExpandClickListener sets or clears it and onBindViewHolder
     * compares it with each row's cityID, so at most one city ID is open at a time.
     */
    int selectedCityId = -1; // 用来记录当前点击展开的城市ID

    /**
     * 自定义适配器构造器
     *
     * @param context    上下文
     * @param entities   适配器所使用的实体集合
     * @param offlineMap 离线地图对象
     */
    public OfflineMapAdapter(Context context, ArrayList<OfflineMapDownloadEntity> entities,
                             MKOfflineMap offlineMap) {
        this.context = context;
        this.entities = entities;
        this.offlineMap = offlineMap;
    }

    @Override
    public final int getItemCount() {
        return entities.size();
    }

    @Override
    public final int getItemViewType(int position) {
        int type;
        // Type 1 is a city row and type 0 a header; onCreateViewHolder relies on the same
        // numbering.
        if (entities.get(position).getTitle() == null) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type other than 1 gets a header holder, so the header layout is the fallback.
        if (viewType == 1) {
            View offlineMapRow = LayoutInflater.from(context).inflate(R.layout.offline_map_list_row, parent,
                    false);
            viewHolder = new OfflineMapViewHolder(this, offlineMapRow);
        } else {
            View titleRow = LayoutInflater.from(context).inflate(R.layout.offline_map_title_layout, parent,
                    false);
            viewHolder = new TitleViewHolder(this, titleRow);
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class rather than by view type, which agrees because
        // onCreateViewHolder built them from that type.
        if (holder instanceof OfflineMapViewHolder) {
            OfflineMapViewHolder vh = (OfflineMapViewHolder) holder;
            MKOLUpdateElement mkolUpdateElement = entities.get(position).getMKOLUpdateElement();
            vh.cityNameText.setText(mkolUpdateElement.cityName);
            vh.ratioText.setText(mkolUpdateElement.ratio + "%");
            vh.progressBar.setProgress(mkolUpdateElement.ratio);

            // 设置数据包大小
            int serverSize = mkolUpdateElement.serversize;
            // Below 1048576 the size is shown as whole K by integer division, e.g. 524288 gives
            // 512K and 1000 gives 0K; from there on it is M to one decimal, e.g. 3145728 /
            // 1048576.0 gives 3.0M.
            vh.sizeText.setText(serverSize < 1048576 ? String.format("%dK", Integer.valueOf(serverSize / 1024))
                    : String.format("%.1fM", Double.valueOf(serverSize / 1.048576E06)));

            // Each branch sets the status label, button label and colors; the enabled state comes
            // from setButtonEnabled, setDisabledStyle, or for codes 3, 6 and 8 a direct
            // setEnabled(true) with green text, which matches setButtonEnabled(true).
            switch (mkolUpdateElement.status) {
                case 1:
                    // Code 1 at 100 percent gets the same finished styling as codes 4 and 10: the
                    // button is clickable and the update notice visible only when the element's
                    // update flag is set.
                    if (mkolUpdateElement.ratio == 100) { // 如果已经下载好离线地图
                        vh.statusText.setText(context.getResources().getString(R.string.offline_map_status_finish));
                        vh.actionButton.setText(context.getResources().getString(R.string.offline_map_action_update));
                        vh.statusText.setTextColor(context.getResources().getColor(R.color.offline_map_green));
                        vh.ratioText.setTextColor(context.getResources().getColor(R.color.offline_map_green));
                        if (mkolUpdateElement.update) { // 如果版本有更新
                            setButtonEnabled(vh.actionButton, true);
                            vh.updateLayout.setVisibility(View.VISIBLE);
                        } else {
                            setButtonEnabled(vh.actionButton, false);
                            vh.updateLayout.setVisibility(View.GONE);
                        }
                    } else { // 如果未完成
                        vh.statusText.setText(context.getResources().getString(R.string.offline_map_status_download));
                        vh.actionButton.setText(context.getResources().getString(R.string.offline_map_action_suspend));
                        // The ratio check after the switch sets the same visibility again, since
                        // ratio is below 100 in this branch.
                        vh.progressBar.setVisibility(View.VISIBLE);
                        vh.ratioText.setVisibility(View.VISIBLE);
                        vh.statusText.setTextColor(context.getResources().getColor(R.color.offline_map_red));
                        vh.ratioText.setTextColor(context.getResources().getColor(R.color.offline_map_red));
                        setButtonEnabled(vh.actionButton, true);
                        vh.updateLayout.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    vh.statusText.setText(context.getResources().getString(R.string.offline_map_status_waiting));
                    vh.actionButton.setText(context.getResources().getString(R.string.offline_map_action_suspend));
                    vh.statusText.setTextColor(context.getResources().getColor(R.color.offline_map_gray));
                    vh.ratioText.setTextColor(context.getResources().getColor(R.color.offline_map_gray));
                    setButtonEnabled(vh.actionButton, true);
                    vh.updateLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    vh.statusText.setText(context.getResources().getString(R.string.offline_map_status_suspend));
                    vh.actionButton.setText(context.getResources().getString(R.string.offline_map_action_download));
                    vh.statusText.setTextColor(context.getResources().getColor(R.color.offline_map_light_gray));
                    vh.ratioText.setTextColor(context.getResources().getColor(R.color.offline_map_light_gray));
                    vh.actionButton.setEnabled(true);
                    vh.actionButton.setTextColor(context.getResources().getColor(R.color.offline_map_green));
                    vh.updateLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    vh.statusText.setText(context.getResources().getString(R.string.offline_map_status_finish));
                    vh.actionButton.setText(context.getResources().getString(R.string.offline_map_action_update));
                    vh.statusText.setTextColor(context.getResources().getColor(R.color.offline_map_green));
                    vh.ratioText.setTextColor(context.getResources().getColor(R.color.offline_map_green));
                    if (mkolUpdateElement.update) {
                        setButtonEnabled(vh.actionButton, true);
                        vh.updateLayout.setVisibility(View.VISIBLE);
                    } else {
                        setButtonEnabled(vh.actionButton, false);
                        vh.updateLayout.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    vh.statusText.setText(context.getResources().getString(R.string.offline_map_status_pending));
                    vh.actionButton.setText(context.getResources().getString(R.string.offline_map_action_download));
                    setDisabledStyle(vh.statusText, vh.ratioText, vh.actionButton);
                    vh.updateLayout.setVisibility(View.GONE);
                    break;
                // Codes 6 and 8 share one branch.
                case 6:
                case 8:
                    vh.statusText.setText(context.getResources().getString(R.string.offline_map_status_update));
                    vh.actionButton.setText(context.getResources().getString(R.string.offline_map_action_download));
                    vh.statusText.setTextColor(context.getResources().getColor(R.color.offline_map_light_gray));
                    vh.ratioText.setTextColor(context.getResources().getColor(R.color.offline_map_light_gray));
                    vh.actionButton.setEnabled(true);
                    vh.actionButton.setTextColor(context.getResources().getColor(R.color.offline_map_green));
                    vh.updateLayout.setVisibility(View.GONE);
                    break;
                case 7:
                    vh.statusText.setText(context.getResources().getString(R.string.offline_map_status_zipping));
                    vh.actionButton.setText(context.getResources().getString(R.string.offline_map_action_download));
                    setDisabledStyle(vh.statusText, vh.ratioText, vh.actionButton);
                    vh.updateLayout.setVisibility(View.GONE);
                    break;
                case 9:
                    vh.statusText.setText(context.getResources().getString(R.string.offline_map_status_notenough));
                    vh.actionButton.setText(context.getResources().getString(R.string.offline_map_action_download));
                    setDisabledStyle(vh.statusText, vh.ratioText, vh.actionButton);
                    vh.updateLayout.setVisibility(View.GONE);
                    break;
                case 10:
                    vh.statusText.setText(context.getResources().getString(R.string.offline_map_status_finish));
                    vh.actionButton.setText(context.getResources().getString(R.string.offline_map_action_update));
                    vh.statusText.setTextColor(context.getResources().getColor(R.color.offline_map_green));
                    vh.ratioText.setTextColor(context.getResources().getColor(R.color.offline_map_green));
                    if (mkolUpdateElement.update) {
                        setButtonEnabled(vh.actionButton, true);
                        vh.updateLayout.setVisibility(View.VISIBLE);
                    } else {
                        setButtonEnabled(vh.actionButton, false);
                        vh.updateLayout.setVisibility(View.GONE);
                    }
                    break;
                // Unknown codes clear only the status text and hide the update notice; the button
                // keeps the label, color and enabled state left from the element last bound to
                // this recycled holder.
                default:
                    vh.statusText.setText("");
                    vh.updateLayout.setVisibility(View.GONE);
                    break;
            }
            // Runs after the switch for every code, so progress bar and percentage visibility
            // depend only on ratio: hidden at 100, shown otherwise.
            if (mkolUpdateElement.ratio == 100) { // 如果下载完成隐藏进度条
                vh.progressBar.setVisibility(View.GONE);
                vh.ratioText.setVisibility(View.GONE);
            } else {
                vh.progressBar.setVisibility(View.VISIBLE);
                vh.ratioText.setVisibility(View.VISIBLE);
            }
            // New listeners are made on each bind so a recycled holder always acts on the element
            // now shown; the download listener also gets the holder so it can read the button
            // label.
            vh.deleteButton.setOnClickListener(new DeleteClickListener(this, mkolUpdateElement));
            vh.actionButton.setOnClickListener(new DownloadClickListener(this, vh, mkolUpdateElement));
            // Restores the open or closed detail area on every bind, since recycled holders keep
            // the visibility of the row they last showed.
            if (selectedCityId == mkolUpdateElement.cityID) {
                vh.detailLayout.setVisibility(View.VISIBLE);
                vh.expandIcon.setImageResource(R.drawable.offline_map_button_up);
            } else {
                vh.detailLayout.setVisibility(View.GONE);
                vh.expandIcon.setImageResource(R.drawable.offline_map_button_down);
            }
            vh.expandArea.setOnClickListener(new ExpandClickListener(this, vh, mkolUpdateElement));
        } else {
            ((TitleViewHolder) holder).titleText.setText(entities.get(position).getTitle());
        }
    }

    /**
     * 当下载状态改变时，回调此接口刷新列表
     */
    public void setListener(OfflineMapListener listener) {
        this.listener = listener;
    }

    /**
     * 设置按钮可点击样式
     */
    private void setButtonEnabled(Button actionButton, boolean isEnabled) {
        // Enabled buttons get green text and disabled ones the gray font color, so the look always
        // matches clickability.
        if (isEnabled) {
            actionButton.setEnabled(true);
            actionButton.setTextColor(context.getResources().getColor(R.color.offline_map_green));
        } else {
            actionButton.setEnabled(false);
            actionButton.setTextColor(context.getResources().getColor(R.color.offline_map_gray_font));
        }
    }

    /**
     * 设置状态文字变灰、按钮不可点击的View样式
     */
    private void setDisabledStyle(TextView statusText, TextView ratioText, Button actionButton) {
        // Used for codes 5, 7 and 9: both texts turn light gray and the button is disabled.
        statusText.setTextColor(context.getResources().getColor(R.color.offline_map_light_gray));
        ratioText.setTextColor(context.getResources().getColor(R.color.offline_map_light_gray));
        setButtonEnabled(actionButton, false);
    }
}

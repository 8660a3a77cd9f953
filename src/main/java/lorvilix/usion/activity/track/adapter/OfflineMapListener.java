package lorvilix.usion.activity.track.adapter;

/**
 * 离线地图回调接口
 */
public interface OfflineMapListener {

    /**
     * 刷新列表接口
     */
    public void refresh();

    /**
     * 点击更新按钮回调
     */
    public void onUpdate();
}

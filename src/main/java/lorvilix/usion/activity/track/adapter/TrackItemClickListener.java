package lorvilix.usion.activity.track.adapter;

/**
 * My Track 点击事件接口
 */
public interface TrackItemClickListener {

    /**
     * Receives the MyTrackEntity of the clicked row, passed as an Object.
     */
    void onItemClick(Object object);
}

/*
 * Pairs a display title with a Baidu offline-map update element for one download-list row; it only
 * stores and returns them.
 */
package lorvilix.usion.activity.track.entity;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

import java.io.Serializable;

/**
 * 离线地图下载列表实体对象
 */
public class OfflineMapDownloadEntity implements Serializable {
	private String title;
	private MKOLUpdateElement element;
	/**
	 * The getter and setter are named after the SDK type, not the field element.
	 */
	public MKOLUpdateElement getMKOLUpdateElement() {
		return element;
	}
	public String getTitle() {
		return title;
	}
	public void setMKOLUpdateElement(MKOLUpdateElement element) {
		this.element = element;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}

/*
 * Pairs a display title with a Baidu offline-map search record, so one list row for a downloadable
 * city carries both; a plain holder with no logic.
 */
package lorvilix.usion.activity.track.entity;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;

import java.io.Serializable;

/**
 * 离线地图可下载城市列表实体对象
 */
public class OfflineMapCityEntity implements Serializable {
	private String title;
	private MKOLSearchRecord record;
	public MKOLSearchRecord getRecord() {
		return record;
	}
	public String getTitle() {
		return title;
	}
	public void setRecord(MKOLSearchRecord record) {
		this.record = record;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
}

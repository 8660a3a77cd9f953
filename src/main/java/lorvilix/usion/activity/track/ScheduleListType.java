/*
 * Gson type token for List<TrackScheduleEntity>; the anonymous-style subclass keeps the generic
 * argument so ScheduleLoadTask can deserialize a schedule page.
 */
package lorvilix.usion.activity.track;

import lorvilix.usion.activity.track.entity.TrackScheduleEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ScheduleListType extends TypeToken<List<TrackScheduleEntity>> {

	final ScheduleLoadTask task;

	ScheduleListType(ScheduleLoadTask task) {
		this.task = task;
	}
}

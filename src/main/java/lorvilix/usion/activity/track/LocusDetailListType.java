/*
 * Gson type token that captures List<LocusDetailEntity>, so getType() gives fromJson the full
 * generic type; it keeps the task that created it.
 */
package lorvilix.usion.activity.track;

import lorvilix.usion.activity.track.entity.LocusDetailEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class LocusDetailListType extends TypeToken<List<LocusDetailEntity>> {
	
	final TrackDetailLoadTask outer;
	
	LocusDetailListType(TrackDetailLoadTask outer) {
		this.outer = outer;
	}

}

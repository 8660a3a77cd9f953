/*
 * Gson type token that captures List<MyTrackEntity>, so fromJson can build a typed list of tracks.
 */
package lorvilix.usion.activity.track;

import lorvilix.usion.activity.track.entity.MyTrackEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class MyTrackListType extends TypeToken<List<MyTrackEntity>> {
	final TrackListLoadTask outer;
	MyTrackListType(TrackListLoadTask outer) {
		this.outer = outer;
	}
}

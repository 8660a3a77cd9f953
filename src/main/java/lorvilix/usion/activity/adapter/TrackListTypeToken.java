/*
 * Subclasses Gson's TypeToken to capture MyTrackEntity as the target type for deserialization.
 */
package lorvilix.usion.activity.adapter;

import lorvilix.usion.activity.track.entity.MyTrackEntity;

import com.google.gson.reflect.TypeToken;

final class TrackListTypeToken extends TypeToken<MyTrackEntity> {
    final SingleChatMessageAdapter adapter;

    TrackListTypeToken(SingleChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}

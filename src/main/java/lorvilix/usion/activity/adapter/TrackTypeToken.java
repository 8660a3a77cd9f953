/*
 * Gives Gson the MyTrackEntity type through a TypeToken subclass, the same type TrackListTypeToken
 * captures.
 */
package lorvilix.usion.activity.adapter;

import lorvilix.usion.activity.track.entity.MyTrackEntity;

import com.google.gson.reflect.TypeToken;

final class TrackTypeToken extends TypeToken<MyTrackEntity> {
    final SingleChatMessageAdapter adapter;

    TrackTypeToken(SingleChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}

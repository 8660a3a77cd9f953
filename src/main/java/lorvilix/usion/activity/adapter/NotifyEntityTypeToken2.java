package lorvilix.usion.activity.adapter;

import lorvilix.usion.entity.NotifyEntity;

import com.google.gson.reflect.TypeToken;

/**
 * Captures NotifyEntity as the Gson target type for deserialization.
 */
final class NotifyEntityTypeToken2 extends TypeToken<NotifyEntity> {
    final ChatMessageAdapter2 adapter;

    NotifyEntityTypeToken2(ChatMessageAdapter2 adapter) {
        this.adapter = adapter;
    }
}

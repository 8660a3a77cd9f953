/*
 * Captures NotifyEntity as a Gson target type by subclassing TypeToken, which reads its type
 * argument from the subclass.
 */
package lorvilix.usion.activity.adapter;

import lorvilix.usion.entity.NotifyEntity;

import com.google.gson.reflect.TypeToken;

final class SingleChatNotifyEntityTypeToken extends TypeToken<NotifyEntity> {
    final SingleChatMessageAdapter adapter;

    SingleChatNotifyEntityTypeToken(SingleChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}

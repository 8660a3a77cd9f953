/*
 * Gson type token that captures NotifyEntity as the target type for JSON deserialization.
 */
package lorvilix.usion.activity.adapter;

import lorvilix.usion.entity.NotifyEntity;

import com.google.gson.reflect.TypeToken;

final class NotifyEntityTypeToken extends TypeToken<NotifyEntity> {
	final ChatMessageAdapter owner;

	NotifyEntityTypeToken(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}

package lorvilix.usion.activity.techFAQ;

import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Gson type token for parsing a list of attachments
final class AttachmentListTypeToken extends TypeToken<List<TechAttachmentEntity>> {
    final TechChatActivity activity;

    /**
     * Subclassing keeps List<TechAttachmentEntity> visible to Gson despite Java type erasure.
     */
    AttachmentListTypeToken(TechChatActivity activity) {
        this.activity = activity;
    }
}

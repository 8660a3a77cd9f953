/*
 * Subclasses Gson's TypeToken so that getType() returns ProjectManageImageEntity; the owner
 * reference plays no part in that.
 */
package lorvilix.usion.activity;

import lorvilix.usion.entity.ProjectManageImageEntity;

import com.google.gson.reflect.TypeToken;

final class ProjectImageTypeToken extends TypeToken<ProjectManageImageEntity> {
    final ImagePreviewRunnable owner;

    ProjectImageTypeToken(ImagePreviewRunnable owner) {
        this.owner = owner;
    }
}

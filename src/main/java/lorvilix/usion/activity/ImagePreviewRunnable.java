/*
 * Turns a JSON string into a ProjectManageImageEntity and opens ImagePagerActivity with it in the
 * "lorvilix.usion.DATA" extra.
 */
package lorvilix.usion.activity;

import android.content.Intent;

import lorvilix.usion.entity.ProjectManageImageEntity;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

final class ImagePreviewRunnable implements Runnable {
    private final String json;
    private final HomeActivity.File file;

    ImagePreviewRunnable(final HomeActivity.File file, final String json) {
        this.file = file;
        this.json = json;
    }

    public final void run() {
        try {
            // Parsing into a JSONObject first means malformed text throws JSONException, which is
            // logged, and no activity starts. The object is then written back to text for Gson.
            JSONObject jsonObject = new JSONObject(json);
            Gson gson = new Gson();
            // The token subclass supplies the full entity type that Gson's fromJson needs.
            Type type = new ProjectImageTypeToken(ImagePreviewRunnable.this).getType();
            ProjectManageImageEntity imageEntity = (ProjectManageImageEntity) gson.fromJson(jsonObject.toString(), type);
            // The intent is built from the activity's context field, but it is started through the
            // activity itself.
            Intent intent = new Intent(file.activity.context, ImagePagerActivity.class);
            intent.putExtra("lorvilix.usion.DATA", imageEntity);
            file.activity.startActivity(intent);
         } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

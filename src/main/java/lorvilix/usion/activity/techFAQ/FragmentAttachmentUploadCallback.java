/*
 * Handles the server reply to one attachment upload. parseNetworkResponse turns the body into a
 * string, and onResponse parses it as JSON and records the outcome on the shared entity. On
 * success the entity also gets its url, size and extension, is added to the fragment's uploaded
 * list, and has its view refreshed.
 */
package lorvilix.usion.activity.techFAQ;

import android.util.Log;

import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class FragmentAttachmentUploadCallback extends Callback {
    final TechAttachmentFragment fragment;
    final TechAttachmentEntity entity;

    FragmentAttachmentUploadCallback(TechAttachmentFragment fragment, TechAttachmentEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    /**
     * Network errors are ignored, so the entity's result stays as it was.
     */
    @Override
    public void onError(Call call, Exception e) {
    }

    @Override
    public void onResponse(Object response) {
        try {
            JSONObject json = new JSONObject(response.toString());
            boolean result = json.getBoolean("result");
            entity.setResult(result);
            if (result) {
                String url = json.getString("url");
                entity.setUrl(url);
                long size = json.getLong("size");
                entity.setSize(size);
                String extendName = json.getString("extendName");
                entity.setExtendName(extendName);
                fragment.uploadedAttachments.add(entity);
                fragment.refreshAttachmentView(entity);
            } else {
                // A failed reply records only errorCode, and the entity is not added to
                // uploadedAttachments.
                String errorCode = json.getString("errorCode");
                entity.setErrorCode(errorCode);
            }
        } catch (JSONException e) {
            // Invalid JSON or a missing key marks the entity as failed. Any setters that ran
            // before the throw keep their values.
            e.printStackTrace();
            entity.setResult(false);
        }
    }

    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        // OkHttp lets the body be read only once, so the same string is logged and returned as the
        // object given to onResponse.
        String string = response.body().string();
        Log.e("parseNetworkResponse", string);
        return string;
    }
}

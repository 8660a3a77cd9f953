/*
 * Records the outcome of one attachment upload on its entity and redraws the activity's attachment
 * list. parseNetworkResponse reads the body as a string and logs it. That string is the object
 * onResponse receives and parses as JSON. On success the entity gets the result flag plus url,
 * size and extension; on failure it gets an error code. A transport error (only while the
 * activity's context is set) or malformed JSON leaves the entity marked failed.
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

/**
 * 附件上传回调
 */
final class AttachmentUploadCallback extends Callback {
    final OpenQuestionActivity activity;
    final TechAttachmentEntity attachment;

    AttachmentUploadCallback(OpenQuestionActivity openQuestionActivity, TechAttachmentEntity entity) {
        this.activity = openQuestionActivity;
        this.attachment = entity;
    }

    @Override
    public final void onError(Call call, Exception exception) {
        // With a null context, neither the entity nor the adapter is touched.
        if (this.activity.context != null) {
            this.attachment.setResult(false);
            this.activity.attachmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onResponse(Object obj) {
        try {
            JSONObject jSONObject = new JSONObject(obj.toString());
            boolean uploaded = jSONObject.getBoolean("result");
            this.attachment.setResult(uploaded);
            if (uploaded) {
                // getString and getLong throw when url, size or extendName is missing. The catch
                // below then overwrites the true result already set with false.
                this.attachment.setUrl(jSONObject.getString("url"));
                this.attachment.setSize(jSONObject.getLong("size"));
                this.attachment.setExtendName(jSONObject.getString("extendName"));
            } else {
                this.attachment.setErrorCode(jSONObject.getString("errorCode"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.attachment.setResult(false);
        }
        // Runs after both the parsed path and the catch path, so the row always redraws with the
        // entity's final state.
        this.activity.attachmentAdapter.notifyDataSetChanged();
    }

    @Override
    public final Object parseNetworkResponse(Response response) throws IOException {
        // Reading string() consumes the body.
        String string = response.body().string();
        Log.e("parseNetworkResponse", string);
        return string;
    }
}

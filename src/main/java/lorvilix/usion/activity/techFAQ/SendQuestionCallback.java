/*
 * Dialog action that submits a question with no property or attachment ids. It builds a default
 * title when the given one is empty, turns the attachment list into JSON with Gson, and calls
 * checkAndSubmit with null for the three ids.
 */
package lorvilix.usion.activity.techFAQ;

import com.google.gson.Gson;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.ChatUtils;

import java.util.List;

final class SendQuestionCallback implements DialogCallback {
    final OpenQuestionActivity activity;
    final String title;
    final List attachments;

    SendQuestionCallback(OpenQuestionActivity activity, String title, List attachments) {
        this.activity = activity;
        this.title = title;
        this.attachments = attachments;
    }

    @Override
    public void onAction() {
        // No upload-completion check is made on this path before submitting.
        String title = this.title;
        if (title.isEmpty()) {
            String username = ChatUtils.getUsername(activity.context);
            String name = ChatUtils.getName(activity.context);
            title = (username + "/" + name) + "的问题";
        }
        String json = new Gson().toJson(this.attachments);
        OpenQuestionActivity.checkAndSubmit(activity, null, null, null, title, json);
    }
}

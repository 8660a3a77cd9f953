/*
 * Sets up the activity's attachment fragment from one request's parameters and installs an
 * AttachmentCallback, so the fragment's results reach the page through callJsCallback. It first
 * hides and drops attachmentExtFragment, so after it runs attachmentFragment is the panel in use;
 * AttachmentSetupWithNameRunnable does the reverse. Existing attachments from valueJson are added
 * first. Then the limits, folder, session, allowed types and source buttons are set.
 */
package lorvilix.usion.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AttachmentSetupRunnable implements Runnable {
    final String prefix;
    final boolean showAttachment;
    final int type;
    final int maxCount;
    final int flag;
    final String key;
    final String name;
    final String allowedTypes;
    final JSONArray sourceTypes;
    final JSONObject valueJson;
    final String message;
    final String title;
    final String hint;
    final HomeActivity.File file;

    AttachmentSetupRunnable(final HomeActivity.File file, final String message, final boolean showAttachment, final int type, final String title, final String hint, final JSONObject valueJson, final String prefix, final int maxCount, final int flag, String key, String name, String allowedTypes, JSONArray sourceTypes) {
        this.file = file;
        this.message = message;
        this.showAttachment = showAttachment;
        this.type = type;
        this.title = title;
        this.hint = hint;
        this.valueJson = valueJson;
        this.prefix = prefix;
        this.maxCount = maxCount;
        this.flag = flag;
        this.key = key;
        this.name = name;
        this.allowedTypes = allowedTypes;
        this.sourceTypes = sourceTypes;
    }

    public final void run() {
        HomeActivity homeActivity = file.activity;
        // Clearing the other fragment's field keeps the two kinds of attachment panel from being
        // active at the same time.
        homeActivity.hideFragment(file.activity.attachmentExtFragment);
        file.activity.attachmentExtFragment = null;
        boolean cameraEnabled = false;
        boolean imageEnabled = false;
        boolean recordEnabled = false;
        boolean fileEnabled = false;
        // A null or empty message keeps the fragment's current background colour.
        if ((message != null) && (message.length() > 0))
            file.activity.attachmentFragment.setBackgroundColor(message);
        if (showAttachment) {
            // When showAttachment is true, the activity's attachment click handler opens the
            // panel. Otherwise the container is hidden, but the fragment is still configured
            // below.
            file.activity.onClickAttachment(file.activity.bottomContainer);
        } else {
            file.activity.attachmentContainer.setVisibility(View.GONE);
        }
        file.activity.attachmentFragment.setReadonlyMode(type);
        // The same callback object is also handed to the fragment as resultCallback further down,
        // so the activity and the fragment share it.
        file.activity.webDelegate = new AttachmentCallback(AttachmentSetupRunnable.this);
        try {
            // getString returns the text of an array value, so this only checks that "value"
            // exists and is not empty. A missing "value" throws JSONException, which skips the
            // existing attachments but not the settings after the catch.
            if ((valueJson.getString("value") != null) && (valueJson.getString("value").length() > 0)) {
                JSONArray jsonArray = valueJson.getJSONArray("value");
                int i = 0;

                while (i < jsonArray.length()) {
                    // Each entry needs "nName" and "oName". The download path is prefix plus
                    // nName: prefix "files/" with nName "a.png" gives "files/a.png".
                    file.activity.attachmentFragment.addDownloadedAttachment(prefix + jsonArray.getJSONObject(i).getString("nName"), jsonArray.getJSONObject(i).getString("oName"), jsonArray.getJSONObject(i).toString(), i, type);
                    i += 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        file.activity.attachmentFragment.resultCallback = file.activity.webDelegate;
        file.activity.attachmentFragment.setMaxCount(maxCount);
        file.activity.attachmentFragment.setFileSizeLimit(flag);
        file.activity.attachmentFragment.setFolderName(key);
        file.activity.attachmentFragment.setSessionId(name);
        List<String> typeList = new ArrayList();
        // allowedTypes is a comma-separated list, so "jpg,png" becomes [jpg, png].
        String[] typeArray = allowedTypes.split(",");
        for (int i = 0; i < typeArray.length; i++) {
            typeList.add(typeArray[i]);
        }
        file.activity.attachmentFragment.setAllowedTypes(typeList);
        // With type 1 the scan is skipped and all four flags stay false, which hides every source
        // button. Otherwise each known name turns its button on, and unknown names are ignored.
        if (type != 1) {
            boolean camera = false;
            int i = 0;
            boolean image = false;
            while (i < sourceTypes.length()) {
                // An entry that cannot be read is logged and skipped, and the remaining entries
                // are still checked.
                try {
                    if ("camera".equals(sourceTypes.getString(i))) {
                        camera = true;
                    } else if ("image".equals(sourceTypes.getString(i))) {
                        image = true;
                    } else if ("record".equals(sourceTypes.getString(i))) {
                        recordEnabled = true;
                    } else if ("file".equals(sourceTypes.getString(i))) {
                        fileEnabled = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                i += 1;
            }
            cameraEnabled = camera;
            imageEnabled = image;
        }
        file.activity.attachmentFragment.setCameraVisible(cameraEnabled);
        file.activity.attachmentFragment.setImageVisible(imageEnabled);
        // "record" controls the upload button and "file" controls the file button.
        file.activity.attachmentFragment.setUploadVisible(recordEnabled);
        file.activity.attachmentFragment.setFileButtonVisible(fileEnabled);
    }
}

/*
 * Sets up attachmentExtFragment the same way the plain setup sets up attachmentFragment, after
 * hiding and dropping attachmentFragment. It installs an AttachmentCallbackWithName as both the
 * activity's webDelegate and the fragment's listener. It also passes the multiple flag to
 * setSelectAll. Each existing attachment's display name comes from its stored path instead of
 * "oName". Source buttons are chosen from sourceTypes in the same way, but "file" and "record" map
 * to the picker and file buttons.
 */
package lorvilix.usion.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AttachmentSetupWithNameRunnable implements Runnable {
    final HomeActivity.File owner;
    final JSONObject valueJson;
    final String message;
    final String title;
    final String hint;
    final String allowedTypes;
    final int maxCount;
    final int flag;
    final String key;
    final String name;
    final String prefix;
    final JSONArray sourceTypes;
    final int type;
    final boolean multiple;
    final boolean showAttachment;

    AttachmentSetupWithNameRunnable(HomeActivity.File file, String message, boolean showAttachment, int type, boolean multiple, String title, String hint, JSONObject valueJson, String prefix, int maxCount, int flag, String key, String name, String allowedTypes, JSONArray sourceTypes) {
        this.owner = file;
        this.message = message;
        this.showAttachment = showAttachment;
        this.type = type;
        this.multiple = multiple;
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
        // After this line attachmentFragment is null, so FileCallbackRunnable's reset is skipped
        // until the plain setup runs again.
        owner.activity.hideFragment(owner.activity.attachmentFragment);
        owner.activity.attachmentFragment = null;

        boolean cameraEnabled = false;
        boolean imageEnabled = false;
        boolean recordEnabled = false;
        boolean fileEnabled = false;

        // A null or empty message keeps the existing background colour.
        if ((this.message != null) && (this.message.length() > 0))
            owner.activity.attachmentExtFragment.setBackgroundColor(this.message);
        if (this.showAttachment) {
            owner.activity.onClickAttachment(owner.activity.bottomContainer);
        } else {
            owner.activity.attachmentContainer.setVisibility(View.GONE);
        }
        owner.activity.attachmentExtFragment.setReadonly(this.type);
        owner.activity.attachmentExtFragment.setSelectAll(this.multiple);
        owner.activity.webDelegate = new AttachmentCallbackWithName(this);
        try {
            // A missing "value" throws JSONException, which skips only the existing attachments;
            // the configuration after the catch still runs.
            if ((this.valueJson.getString("value") != null) && (this.valueJson.getString("value").length() > 0)) {
                JSONArray jsonArray = this.valueJson.getJSONArray("value");
                int i = 0;
                while (i < jsonArray.length()) {
                    // The display name is nName from its last "/" onward, and Math.max uses index
                    // 0 when there is no slash. For example, "docs/a.pdf" gives "/a.pdf" with the
                    // slash kept, while "a.pdf" stays "a.pdf".
                    owner.activity.attachmentExtFragment.startDownload(this.prefix+jsonArray.getJSONObject(i).getString("nName"),
                            jsonArray.getJSONObject(i).getString("nName").substring(Math.max(0, jsonArray.getJSONObject(i).getString("nName")
                                    .lastIndexOf("/"))), jsonArray.getJSONObject(i).toString(), i, this.type);
                    i += 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.activity.attachmentExtFragment.listener = owner.activity.webDelegate;
        owner.activity.attachmentExtFragment.setMaxCount(this.maxCount);
        owner.activity.attachmentExtFragment.setFileSizeLimit(this.flag);
        owner.activity.attachmentExtFragment.setLastFilePath(this.key);
        owner.activity.attachmentExtFragment.setCurrentPath(this.name);
        List<String> typeList = new ArrayList();
        // Comma-separated suffixes, so "doc,pdf" becomes [doc, pdf].
        String[] typeArray = this.allowedTypes.split(",");
        for (int i = 0; i < typeArray.length; i++) {
            typeList.add(typeArray[i]);
        }
        owner.activity.attachmentExtFragment.setAllowedSuffixes(typeList);
        // With type 1 the loop is skipped and all four flags stay false, hiding every source
        // button.
        if (this.type != 1) {
            cameraEnabled = false;
            imageEnabled = false;
            recordEnabled = false;
            fileEnabled = false;
            for (int i = 0; i < this.sourceTypes.length(); i++) {
                try {
                    if("camera".equals(this.sourceTypes.getString(i))) {
                        cameraEnabled = true;
                    } else if("image".equals(this.sourceTypes.getString(i))) {
                        imageEnabled = true;
                    }  else if("record".equals(this.sourceTypes.getString(i))) {
                        recordEnabled = true;
                    }  else if("file".equals(this.sourceTypes.getString(i))) {
                        fileEnabled = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        owner.activity.attachmentExtFragment.setCameraVisible(cameraEnabled);
        owner.activity.attachmentExtFragment.setImageVisible(imageEnabled);
        // "file" turns on the picker button and "record" turns on the file button.
        owner.activity.attachmentExtFragment.setPickerVisible(fileEnabled);
        owner.activity.attachmentExtFragment.setFileVisible(recordEnabled);
    }
}

/*
 * Opens a file message's local file, taking the MIME type from the lowercased text after the last
 * dot; for example, "Photo.JPG" gives "jpg". Unlike FileClickListener, it ignores the message
 * status.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.view.View;
import android.webkit.MimeTypeMap;

import lorvilix.usion.entity.Msg;

import java.io.File;

final class FileSendClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final Msg message;

    FileSendClickListener(MessageListAdapter adapter, Msg message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        File file = new File(message.getFilePath());
        String fileName = file.getName().toLowerCase();
        String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
        String fileMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
        adapter.openFile(file, fileMimeType);
    }
}

/*
 * Opens a message's local file through the adapter. The MIME type is looked up from the text after
 * the last dot of the lowercased file name, so "clip.MP4" gives "mp4".
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.View;
import android.webkit.MimeTypeMap;

import lorvilix.usion.entity.Msg;

import java.io.File;

final class OpenFileClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final Msg msg;

    OpenFileClickListener(MessageAdapter messageAdapter, Msg msg) {
        owner = messageAdapter;
        this.msg = msg;
    }

    public final void onClick(View view) {
        File file = new File(msg.getFilePath());
        String name = file.getName().toLowerCase();
        owner.openFile(file, MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf(".") + 1)));
    }
}

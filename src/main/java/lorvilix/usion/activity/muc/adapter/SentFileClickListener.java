/*
 * Opens the local file of a sent file message through the adapter, taking the MIME type from the
 * lowercased extension. A name without a dot is looked up whole, and an unknown extension gives a
 * null type.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.View;
import android.webkit.MimeTypeMap;

import lorvilix.usion.entity.Msg;

import java.io.File;

final class SentFileClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final Msg msg;

    SentFileClickListener(MessageAdapter owner, Msg msg) {
        this.owner = owner;
        this.msg = msg;
    }

    public final void onClick(View view) {
        File file = new File(this.msg.getFilePath());
        String name = file.getName().toLowerCase();
        owner.openFile(file, MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(
                        name.substring(name.lastIndexOf(".") + 1)));
    }
}

/*
 * Click handler that opens a sent file from its stored path, with a MIME type guessed from the
 * extension and no status check.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;
import android.webkit.MimeTypeMap;

import lorvilix.usion.entity.Msg;

import java.io.File;

final class SentFileClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final Msg msg;

    SentFileClickListener(ChatMessageAdapter owner, Msg msg) {
        super();
        this.owner = owner;
        this.msg = msg;
    }

    public final void onClick(View view) {
        File file = new File(this.msg.getFilePath());
        File target = file;
        String name = file.getName().toLowerCase();
        // The text after the last dot becomes the extension, for example "Notes.TXT" gives "txt";
        // a name without a dot is used whole.
        name = name.substring(name.lastIndexOf(".") + 1);
        // An unknown extension yields a null MIME type, and openFile receives that null.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name);
        this.owner.openFile(target, mimeType);
    }
}

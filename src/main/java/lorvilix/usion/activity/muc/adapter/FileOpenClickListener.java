/*
 * Opens a message's attached file by looking up a MIME type from its lowercased extension and
 * handing the file and type to the adapter's openFile.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.View;
import android.webkit.MimeTypeMap;

import lorvilix.usion.entity.Msg;

import java.io.File;

final class FileOpenClickListener implements View.OnClickListener {

    final Msg msg;

    final ChatMessageAdapter adapter;

    FileOpenClickListener(ChatMessageAdapter chatMessageAdapter, Msg msg) {
        this.adapter = chatMessageAdapter;
        this.msg = msg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        File file = new File(this.msg.getFilePath());
        String name = file.getName().toLowerCase();
        // The extension is the text after the last dot, so "Report.PDF" gives "pdf". With no dot,
        // lastIndexOf returns -1, the whole name is used, and the lookup usually yields null.
        this.adapter.openFile(file, MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1)));
    }
}

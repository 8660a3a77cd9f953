/*
 * Opens a message's file with a MIME type guessed from its lower-cased extension, without checking
 * download status.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;
import android.webkit.MimeTypeMap;

import lorvilix.usion.entity.Msg;

import java.io.File;

final class OpenFileClickListener implements View.OnClickListener {

	final SingleChatMessageAdapter owner;
	final Msg message;
	
	OpenFileClickListener(SingleChatMessageAdapter owner, Msg message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void onClick(View view) {
		File file = new File(message.getFilePath());
        String fileName = file.getName().toLowerCase();
        // No dot means the whole name is used as the extension; an unknown extension gives a null
        // type.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        owner.openFile(file, type);
	}

}

/*
 * Opens the finished download: it guesses a MIME type from the extension in showName and passes
 * the file at filePath to DownloadActivity.openFile.
 */
package lorvilix.usion.activity.download;

import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class DownloadClickListener implements View.OnClickListener {
	
	final DownloadActivity activity;

	DownloadClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	final public void onClick(View view) {
		try {
			File file = new File(activity.filePath);
			// URL-encoding leaves letters, digits, dots and hyphens unchanged and escapes other
			// characters, so the extension after the last dot survives for
			// getFileExtensionFromUrl.
			String name = URLEncoder.encode(activity.showName, "UTF-8");
			String extension = MimeTypeMap.getFileExtensionFromUrl(name);
			String mime = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(extension);
			activity.openFile(file, mime);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}

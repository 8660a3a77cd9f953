/*
 * Turns a tap on a file list item into a showDirectory call for that entry under currentDir.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

public final class FilePickerItemClickListener implements AdapterView.OnItemClickListener {

	final FilePickerActivity activity;

	public FilePickerItemClickListener(FilePickerActivity o) {
		activity = o;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final String item = (String) activity.fileItems.get(position).get("filename");
		final File file = new File(activity.currentDir.getPath() + "/" + item);
		activity.showDirectory(file);
	}

}

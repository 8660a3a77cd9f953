/*
 * Moves the file picker into the directory this row stands for.
 */
package lorvilix.usion.activity;

import android.view.View;

import java.io.File;

final class FileClickListener implements View.OnClickListener {

	final FilePickerAdapter adapter;

	final File isDirectory;

	FileClickListener(FilePickerAdapter adapter, File isDirectory) {
		this.adapter = adapter;
		this.isDirectory = isDirectory;
	}

	@Override
	public final void onClick(View view) {
		// showDirectory receives the full path built from the shown path and the file name.
		adapter.activity.showDirectory(isDirectory);
	}

}

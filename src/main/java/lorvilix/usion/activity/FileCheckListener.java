/*
 * Tracks one file's checkbox in the file picker while enforcing two intent limits. "fileSize" is a
 * maximum in KB, where 0 means no limit, and maxCount caps how many files may be picked, where a
 * negative value means no cap. Checking a file records it in selectedFiles and bumps selectCount;
 * unchecking reverses both and clears select-all.
 */
package lorvilix.usion.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lorvilix.image.ToastUtil;

import java.io.File;

final class FileCheckListener implements CompoundButton.OnCheckedChangeListener {

	final FilePickerAdapter adapter;

	/**
	 * Despite the name, this is the file the checkbox belongs to.
	 */
	final File isDirectory;

	final CheckBox chbx;

	/**
	 * The file's path, used as its key in selectedFiles.
	 */
	final String fileItem;

	FileCheckListener(FilePickerAdapter adapter, File isDirectory, String fileItem, CheckBox chbx) {
		this.adapter = adapter;
		this.isDirectory = isDirectory;
		this.fileItem = fileItem;
		this.chbx = chbx;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean selected) {
		if (selected) {
			// The size is measured in whole KB by integer division: with a 500 KB limit, a
			// 600000-byte file is 585 KB and fails the check.
			if ((adapter.activity.getIntent().getIntExtra("fileSize", 0) == 0)|| ((isDirectory.length() / 1024) <= adapter.activity.getIntent().getIntExtra("fileSize", 0))) {
				if (adapter.activity.maxCount >= 0) {
					if (adapter.activity.maxCount != 0) {
						if (adapter.activity.maxCount > adapter.activity.selectCount) {
							// Under select-all the path is not added, yet selectCount still rises.
							if (!(adapter.activity.selectAll || adapter.activity.selectedFiles.contains(fileItem))) {
								adapter.activity.selectedFiles.add(fileItem);
							}
							adapter.activity.selectCount++;
						} else if (adapter.activity.maxCount <= adapter.activity.selectCount){
							if (adapter.activity.selectedFiles.contains(fileItem)) {
								adapter.activity.selectedFiles.remove(fileItem);
							}
							ToastUtil.show(adapter.activity.context, "已超过选择文件个数");
							chbx.setChecked(false);
						}
					}
				} else {
					if (!(adapter.activity.selectAll|| adapter.activity.selectedFiles.contains(fileItem))) {
						adapter.activity.selectedFiles.add(fileItem);
					}
					adapter.activity.selectCount++;
				}
			} else {
				if ((adapter.activity.getIntent().getIntExtra("fileSize", 0) != 0) && ((isDirectory.length() / 1024) > adapter.activity.getIntent().getIntExtra("fileSize", 0))) {
					if (adapter.activity.selectedFiles.contains(fileItem)) {
						adapter.activity.selectedFiles.remove(fileItem);
					}
					chbx.setChecked(false);
					// The file is over the size limit, so it is unticked and the user is asked to
					// choose another.
					ToastUtil.show(adapter.activity.context, "该文件超过指定大小，请重新选择");
				} 
			}
		} else {
			adapter.activity.selectedFiles.remove(fileItem);
			adapter.activity.selectCount--;
			// Unticking any one file ends select-all mode.
			adapter.activity.selectAll = false;
		}
		// The label shows the number of entries in selectedFiles ("N files selected").
		adapter.activity.selectedCountView.setText("选择了" + adapter.activity.selectedFiles.size() + "个文件");
	}
}

/*
 * Orders files for the picker: directories come before other files, and two entries of the same
 * kind compare by name, ignoring case. So a "docs" directory precedes "a.txt", and "B.txt" follows
 * "a.txt".
 */
package lorvilix.usion.activity;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
	final FilePickerActivity activity;

	FileNameComparator(FilePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		int result = -1;
		File file1 = (File) lhs;
		File file2 = (File) rhs;
		// A null first argument yields -1, and a null second argument with a non-null first yields
		// 1, so nulls sort ahead of files.
		if (file1 == null || file2 == null) {
			if (file1 != null) {
				result = 1;
			}
		} else {
			if (file1.isDirectory() && file2.isDirectory()) {
				result = file1.getName().compareToIgnoreCase(file2.getName());
			} else {
				boolean file1First = file1.isDirectory() && !file2.isDirectory();
				if (file1First) {
					result = -1;
				} else {
					boolean file2First = file2.isDirectory()
							&& !file1.isDirectory();
					if (file2First) {
						result = 1;
					} else {
						result = file1.getName().compareToIgnoreCase(
								file2.getName());
					}
				}
			}
		}
		return result;
	}
}

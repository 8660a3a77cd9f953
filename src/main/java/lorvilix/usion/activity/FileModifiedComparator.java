/*
 * Orders image paths, passed as Strings, by the file modification time read from disk;
 * ImageFolderAdapter uses it to sort each folder.
 */
package lorvilix.usion.activity;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator<Object> {
    final ImagePickerActivity activity;

    private FileModifiedComparator(ImagePickerActivity activity) {
        this.activity = activity;
    }

    FileModifiedComparator(ImagePickerActivity activity, byte ignored) {
        this(activity);
    }

    // Newest files first.
    public final int compare(Object lhs, Object rhs) {
        File left = new File((String) lhs);
        File right = new File((String) rhs);
        // lastModified gives 0 for a missing file, so such paths sort after existing ones; e.g.
        // times 200 and 100 return -1, which puts the 200 file first.
        return left.lastModified() < right.lastModified() ? 1 : (left.lastModified() > right.lastModified() ? -1 : 0);
    }
}

/*
 * One image folder's name, path and image paths; the list starts empty so paths can be appended
 * directly.
 */
package lorvilix.usion.activity;

import java.util.ArrayList;
import java.util.List;

public final class ImageFolder {
    String name;
    String path;
    List<String> images;
    final ImagePickerActivity activity;

    public ImageFolder(ImagePickerActivity activity) {
        this.activity = activity;
        this.images = new ArrayList();
    }
}

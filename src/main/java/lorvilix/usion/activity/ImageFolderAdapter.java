/*
 * Lists the activity's image folders, one row each, with a cover thumbnail, the name with an image
 * count, and the path. Binding a row sorts that folder's paths newest first, loads the first one
 * through Glide as the cover, and attaches a FolderClickListener that opens the folder's grid.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;
import lorvilix.usion.R;

final class ImageFolderAdapter extends BaseAdapter {
    final ImagePickerActivity activity;

    private ImageFolderAdapter(ImagePickerActivity activity) {
        this.activity = activity;
    }

    ImageFolderAdapter(ImagePickerActivity activity, byte ignored) {
        this(activity);
    }

    public final int getCount() {
        return this.activity.folders.size();
    }

    public final Object getItem(int position) {
        return this.activity.folders.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A supplied convertView is reused, and every field below is rewritten so the reused
            // row shows nothing from the row it showed before.
            view = this.activity.getLayoutInflater().inflate(R.layout.imagepicker_list_item, null);
        }
        List<String> images = this.activity.folders.get(position).images;
        try {
            // The sort works in place on the folder's own list, so the click listener and later
            // binds see the same newest-first order; a failure is only printed and binding goes
            // on.
            Collections.sort(images, new FileModifiedComparator(this.activity, (byte) 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After the sort, index 0 holds the most recently modified image, which becomes the cover.
        String cover = images.get(0);
        ImageView image = (ImageView) view.findViewById(R.id.icon);
        Glide.with(this.activity.context).load("file://" + cover).placeholder(2131427438).centerCrop().into(image);
        ((TextView) view.findViewById(R.id.name)).setText(this.activity.folders.get(position).name + "(" + images.size() + ")");
        ((TextView) view.findViewById(R.id.path)).setText(this.activity.folders.get(position).path);
        view.setOnClickListener(new FolderClickListener(this, images));
        return view;
    }
}

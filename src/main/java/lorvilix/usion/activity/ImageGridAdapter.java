/*
 * Shows the images of the chosen folder (selectedPaths) in a three-column grid with a check box on
 * each cell. A cell is checked when its path matches the tag of a view in thumbStrip, which holds
 * the picked images, and a tap on the cell hands the toggle to ImageToggleListener.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import lorvilix.usion.R;

final class ImageGridAdapter extends BaseAdapter {
    final ImagePickerActivity activity;

    private ImageGridAdapter(ImagePickerActivity activity) {
        this.activity = activity;
    }

    ImageGridAdapter(ImagePickerActivity activity, byte ignored) {
        this(activity);
    }

    public final int getCount() {
        return this.activity.selectedPaths.size();
    }

    public final Object getItem(int position) {
        return this.activity.selectedPaths.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.imagepicker_grid_item, null);
        }
        String path = this.activity.selectedPaths.get(position);
        // The cell side is a third of the screen width minus one margin; e.g. a 1080 px screen
        // with a 12 px margin gives 360 - 12 = 348 px.
        int size = (this.activity.getResources().getDisplayMetrics().widthPixels / 3) - this.activity.getResources().getDimensionPixelSize(R.dimen.margin);
        ImageView image = (ImageView) view.findViewById(R.id.item_img);
        image.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        Glide.with(this.activity.context).load("file://" + path).placeholder(2131427438).centerCrop().into(image);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_ckb);
        checkBox.setTextSize(12.0f);
        // The check box only mirrors state, and the cell's listener takes the clicks. It is reset
        // before the scan because a reused cell may still carry an old check.
        checkBox.setClickable(false);
        checkBox.setChecked(false);
        int thumbCount = this.activity.thumbStrip.getChildCount();
        int i = 0;
        while (i < thumbCount) {
            // The path tags on thumbStrip's children are the record of what is selected, so each
            // bind rebuilds the check from them.
            if (path.equals(this.activity.thumbStrip.getChildAt(i).getTag())) {
                checkBox.setChecked(true);
            }
            i++;
        }
        view.setOnClickListener(new ImageToggleListener(this, new File(path), path, checkBox));
        return view;
    }
}

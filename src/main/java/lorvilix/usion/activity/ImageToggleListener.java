/*
 * Toggles one grid image in or out of the selection. The selection lives as tagged thumbnail views
 * in thumbStrip: a tap removes the matching thumbnail, or adds a new one if the size and count
 * limits allow, then scrolls the strip and refreshes hintText. The "fileSize" intent extra is a
 * cap in KB, and 0 or absent means no cap.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvilix.image.ToastUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import lorvilix.usion.R;

final class ImageToggleListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final File file;
    final String path;
    final CheckBox checkBox;

    ImageToggleListener(ImageGridAdapter adapter, File file, String path, CheckBox checkBox) {
        this.adapter = adapter;
        this.file = file;
        this.path = path;
        this.checkBox = checkBox;
    }

    public final void onClick(View arg0) {
        System.out.println("111111111---" + this.file.length());
        // Sizes are compared in whole KB by integer division; with fileSize 500, a 513,000-byte
        // file counts as 500 and passes, while a 514,000-byte file counts as 501 and gets the
        // too-large toast.
        if (this.adapter.activity.getIntent().getIntExtra("fileSize", 0) == 0 || this.file.length() / 1024 <= (long) this.adapter.activity.getIntent().getIntExtra("fileSize", 0)) {
            int thumbCount = this.adapter.activity.thumbStrip.getChildCount();
            int j = 0;
            while (j < thumbCount) {
                View thumb = this.adapter.activity.thumbStrip.getChildAt(j);
                // A path already in the strip means the tap deselects it, and the return skips the
                // count check so removal still works at the limit.
                if (this.path.equals(thumb.getTag())) {
                    this.adapter.activity.thumbStrip.removeView(thumb);
                    this.checkBox.setChecked(false);
                    updateSelectionText();
                    return;
                }
                j++;
            }

            // selectedCount counts toward the limit along with the strip; e.g. with maxCount 9 and
            // selectedCount 3, the seventh pick is refused.
            if (this.adapter.activity.selectedCount + thumbCount == this.adapter.activity.maxCount) {
                Toast.makeText(this.adapter.activity, "最多只能添加" + this.adapter.activity.maxCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            View view = LayoutInflater.from(this.adapter.activity).inflate(R.layout.imagepicker_selected_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.item_img);
            Glide.with(this.adapter.activity.context).load("file://" + this.path).placeholder(2131427438).centerCrop().into(image);
            view.setTag(this.path);
            this.adapter.activity.thumbStrip.addView(view);
            this.checkBox.setChecked(true);
            updateSelectionText();
            view.setOnClickListener(new SelectedThumbRemoveListener(this));
            // The scroll is posted rather than called, so it runs after this click handling
            // finishes.
            this.adapter.activity.thumbScroll.post(new ScrollToEndRunnable(this));
        } else if (this.adapter.activity.getIntent().getIntExtra("fileSize", 0) != 0 && this.file.length() / 1024 > (long) this.adapter.activity.getIntent().getIntExtra("fileSize", 0)) {
            ToastUtil.show(this.adapter.activity.context, "该文件超过指定大小，请重新选择");
        }
    }

    final void updateSelectionText() {
        // A maxCount of -1 means there is no limit, so the text leaves out the maximum.
        if (this.adapter.activity.maxCount != -1) {
            this.adapter.activity.hintText.setText("已选择了" + (this.adapter.activity.thumbStrip.getChildCount() + this.adapter.activity.selectedCount) + "张图片（最多只" + this.adapter.activity.maxCount + "张）");
        } else {
            this.adapter.activity.hintText.setText("已选择了" + (this.adapter.activity.thumbStrip.getChildCount() + this.adapter.activity.selectedCount) + "张图片");
        }
    }
}

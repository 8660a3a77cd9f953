/*
 * Builds the file picker's rows from activity.fileItems, maps of "icon", "filename" and "path".
 * Image files get a Glide thumbnail and other files get their stored icon. Directories show a
 * forward arrow and navigate on click. Plain files show a checkbox that feeds selection through
 * FileCheckListener, and a tap on the row toggles it.
 */
package lorvilix.usion.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;

import com.bumptech.glide.Glide;

import java.io.File;

public final class FilePickerAdapter extends BaseAdapter {

	final FilePickerActivity activity;

	public FilePickerAdapter(FilePickerActivity o) {
		activity = o;
	}

	/**
	 * Item and id are unused placeholders; rows are addressed only by position.
	 */
	public final Object getItem(int pos) {
		return null;
	}

	public final long getItemId(int pos) {
		return 0;
	}

	public final int getCount() {
		return activity.fileItems.size();
	}

	public final View getView(int pos, View noChache, ViewGroup parent) {
		// Every call inflates a new row; the recycled view is ignored.
		final View toReturn = activity.getLayoutInflater().inflate(R.layout.file_list_item, null);
		final ImageView fileImage = (ImageView) toReturn.findViewById(R.id.file_image);
		final TextView fileName = (TextView) toReturn.findViewById(R.id.file_name);
		final Drawable drawable = (Drawable) activity.fileItems.get(pos).get("icon");
		final String filename = (String) activity.fileItems.get(pos).get("filename");
		// Matched against the configured image extensions; matches are drawn from the path as a
		// center-cropped thumbnail.
		if (FilePickerActivity.endsWithAny(filename, activity.getResources().getStringArray(R.array.image_file_extensions))) {
			String filePath = (String) activity.fileItems.get(pos).get("path");
			Glide.with(activity.context).load("file://" + filePath).placeholder(2131427438).centerCrop().into(fileImage);
		} else {
			fileImage.setBackgroundDrawable(drawable);
		}
		fileName.setText(filename);
		// The path comes from the visible path label, not from the item's "path" entry.
		File isDirectory = new File(activity.pathView.getText().toString() + "/" + filename);
		// Directory rows keep this navigation listener; for plain files it is replaced below.
		toReturn.setOnClickListener(new FileClickListener(this, isDirectory));
		if (!isDirectory.isDirectory()) {
			final CheckBox chbx = (CheckBox) toReturn.findViewById(R.id.file_chbx);
			chbx.setVisibility(View.VISIBLE);
			final String fileItem = isDirectory.getPath();
			chbx.setOnCheckedChangeListener(new FileCheckListener(this, isDirectory, fileItem, chbx));
			// A row is shown ticked if select-all is on or its path was picked before.
			if (activity.selectAll || activity.selectedFiles.contains(fileItem)) {
				chbx.setChecked(true);
			}
			toReturn.setOnClickListener(new CheckToggleListener(this, chbx));
		} else {
			final ImageView sdcardImage = (ImageView) toReturn.findViewById(R.id.sdcard_image);
			sdcardImage.setVisibility(View.VISIBLE);
			sdcardImage.setBackgroundResource(R.drawable.next_go_icon_black);
		}

		return toReturn;
	}
}

/*
 * Lets the user pick images from device storage grouped by directory. onCreate queries MediaStore
 * for image file paths sorted by path, groups them into ImageFolder entries, binds the folder list
 * and image grid adapters, and reads the quality, limit and selection-count extras to set the
 * toast and hint text. folderMode tracks which of the two lists is visible: back from the grid
 * returns to the folder list, and back from the list finishes. Done runs ImagePickerSubmitTask on
 * the thread pool, and compressImages re-encodes the chosen non-GIF files into the compress
 * directory.
 */
package lorvilix.usion.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.BitmapUtil;

import com.lorvilix.image.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends UsionActivity implements View.OnClickListener {
	ContentResolver resolver;
	/**
	 * Built once in onCreate from the MediaStore query; each entry has a directory path, its last
	 * name segment and its image paths.
	 */
	List<ImageFolder> folders;
	List<String> selectedPaths;
	ListView folderList;
	GridView imageGrid;
	ImageFolderAdapter folderAdapter;
	ImageGridAdapter imageAdapter;
	Button backButton;
	Button doneButton;
	TextView titleText;
	TextView hintText;
	/**
	 * Read from the "imageQuality" extra (default 40) and passed to BitmapUtil.compress through
	 * compressImages.
	 */
	int quality;
	LoadingDialog loadingView;
	String backTarget;

	LinearLayout thumbStrip;
	HorizontalScrollView thumbScroll;

	/**
	 * True while the folder list is shown; onClick and showImageGrid change it together with the
	 * visibility of both lists.
	 */
	boolean folderMode = true;

	/**
	 * Limit on selections; -1 switches the hint and toast to wording without a limit.
	 */
	int maxCount = 9;
	int selectedCount = 0;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			if (folderMode) {
				this.finish();
			} else {
				folderMode = true;
				titleText.setText("选择相册");
				folderList.setVisibility(View.VISIBLE);
				imageGrid.setVisibility(View.GONE);
			}
			break;
		case R.id.title_done:
			// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
			// queueing on the default serial executor.
			new ImagePickerSubmitTask(this, (byte) 0).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		}

	}

	// switches from the folder list to the image grid
	static void showImageGrid(ImagePickerActivity activity) {
		activity.folderMode = false;
		activity.titleText.setText("选择图片");
		// The grid adapter is refreshed before the grid becomes visible, so it is not first drawn
		// with stale contents.
		activity.imageAdapter.notifyDataSetChanged();
		activity.folderList.setVisibility(View.GONE);
		activity.imageGrid.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns one path per input in the same order: GIFs pass through untouched, while others are
	 * decoded, compressed at quality and saved to compressDir as the current millis plus the
	 * original extension, e.g. "/a/b.jpg" becomes "<millis>.jpg". If decoding, compressing or
	 * saving throws any Error or Exception, the original path is kept.
	 */
	static ArrayList<String> compressImages(ArrayList<String> images, int quality) {
		ArrayList<String> tempPaths = new ArrayList<String>();
		for (String path : images) {
			if (path.endsWith(".gif") || path.endsWith(".GIF")) {
				tempPaths.add(path);
				continue;
			}
			try {
				Bitmap tmpB = BitmapFactory.decodeFile(path);
				Bitmap bitmap = BitmapUtil.compress(tmpB, quality);
				path = BitmapUtil.saveToFile(
						bitmap,
						UsionApplication.compressDir,
						System.currentTimeMillis()
								+ path.substring(path.lastIndexOf(".")));
			} catch (Error e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			tempPaths.add(path);
		}
		return tempPaths;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat_image_picker);

		// 图片质量
		quality = getIntent().getIntExtra("imageQuality", 40);

		resolver = getContentResolver();
		// Sorting by path keeps images of one directory mostly together, but a subdirectory's images
		// can sort between them. So when the directory path differs from the previous row, the loop
		// looks up that path among the folders found so far and starts a new folder only if none
		// matches. Example:
		// ".../DCIM/Camera/a.jpg" gives path ".../DCIM/Camera" and name
		// "Camera".
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATA);
		List<ImageFolder> allFolders = new ArrayList<ImageFolder>();
		// Starts as a placeholder outside allFolders; it is replaced by a listed folder as soon as
		// a row's directory differs from its path.
		ImageFolder tempFolder = new ImageFolder(this);
		if (cursor != null && cursor.moveToFirst()) {
			int idx = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			do {
				String path = cursor.getString(idx);
				String folderPath = path.substring(0, path.lastIndexOf(File.separator));
				String folderName = folderPath.substring(folderPath
						.lastIndexOf(File.separator) + 1);
				if (!folderPath.equals(tempFolder.path)) {
					tempFolder = null;
					for (ImageFolder f : allFolders) {
						if (folderPath.equals(f.path)) {
							tempFolder = f;
							break;
						}
					}
					if (tempFolder == null) {
						tempFolder = new ImageFolder(this);
						allFolders.add(tempFolder);
					}
				}
				// Set on every row; for a folder that is being reused, these are the same values
				// again.
				tempFolder.name = folderName;
				tempFolder.path = folderPath;
				tempFolder.images.add(path);
			} while (cursor.moveToNext());
		}
		// The cursor is closed whether or not it held rows; with no rows, folders stays empty.
		if (cursor != null) {
			cursor.close();
		}

		folders = allFolders;
		selectedPaths = new ArrayList<String>();

		folderList = (ListView) findViewById(R.id.imagePicker_folderList);
		folderAdapter = new ImageFolderAdapter(this, (byte) 0);
		folderList.setAdapter(folderAdapter);

		imageGrid = (GridView) findViewById(R.id.imagePicker_itemList);
		imageAdapter = new ImageGridAdapter(this, (byte) 0);
		imageGrid.setAdapter(imageAdapter);

		// Read after the adapters are bound; a "maxCount" of -1 means no limit.
		maxCount = getIntent().getIntExtra("maxCount", 9);
		selectedCount = getIntent().getIntExtra("selectCount", 0);

		// With a non-default limit and earlier selections the toast shows both, e.g. maxCount 5
		// and selectCount 2 gives "最多选择5个文件，当前已选择2个文件"; with -1 it shows only the count.
		if (maxCount != 9 && selectedCount != 0 && maxCount != -1) {
			ToastUtil.show(ImagePickerActivity.this, "最多选择" + maxCount + "个文件，当前已选择"
					+ selectedCount + "个文件");
		} else if (selectedCount != 0 && maxCount == -1) {
			ToastUtil.show(ImagePickerActivity.this, "当前已选择" + selectedCount + "个文件");
		}

		backButton = (Button) findViewById(R.id.title_back);
		backTarget = getIntent().getStringExtra("back");
		doneButton = (Button) findViewById(R.id.title_done);
		backButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.imagePicker_title);
		hintText = (TextView) findViewById(R.id.imagePicker_hint);
		// The hint names the limit only when one is set.
		if (maxCount != -1) {
			hintText.setText("请选择图片（最多只能选择" + maxCount + "张）");
		} else {
			hintText.setText("请选择图片");
		}

		thumbStrip = (LinearLayout) findViewById(R.id.image_thumbnail_strip);
		thumbScroll = (HorizontalScrollView) findViewById(R.id.image_thumbnail_scroll_view);
	}

}

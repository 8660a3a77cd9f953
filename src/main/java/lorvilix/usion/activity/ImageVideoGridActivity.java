/*
 * Shows the pending messages for one contact in a grid, read from the current user's chat
 * database. loadMessages reads the contact id, opens "<jid>.db", loads that contact's pending
 * messages and, when a message was passed in, finds its index for the initial selection. It
 * finishes the activity when the id is missing or the list is empty. onCreate stops after
 * loadMessages only when messages is still null; otherwise it binds VideoGridAdapter, reads the
 * extras, sets the hint, image options and item click listener. Done runs VideoSubmitTask on the
 * thread pool, and onDestroy clears the image loader's memory cache.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.BitmapUtil;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.image.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid of pending messages for the contact in the "lorvilix.usion.ID" extra, read from the current
 * user's "<jid>.db" database.
 */
public class ImageVideoGridActivity extends Activity implements View.OnClickListener {
	ContentResolver resolver;
	GridView imageGrid;
	VideoGridAdapter gridAdapter;
	Button backButton;
	Button doneButton;
	TextView titleText;
	TextView hintText;
	LinearLayout bottomBar;
	/**
	 * Index in messages of the message passed in; it keeps its previous value, initially 0, when
	 * none matches.
	 */
	int selectedPosition;
	List<Msg> messages;
	String ownerId;
	Context context;
	DisplayImageOptions displayOptions;

	int quality;
	LoadingDialog loadingView;
	String backTarget;

	int maxCount = 9;
	int selectedCount = 0;

	/**
	 * context must be assigned before this runs, because the database is opened with it.
	 */
	private void loadMessages(Intent intent) {
		ownerId = intent.getStringExtra("lorvilix.usion.ID");
		// Returning here leaves messages null, which onCreate checks so it stops setting up.
		if (ownerId == null) {
			finish();
			return;
		}
		Msg msg = (Msg) intent.getSerializableExtra("lorvilix.usion.DATA");
		ChatDatabase db = new ChatDatabase(context,
				ChatUtils.getUserJid(context) + ".db");
		messages = db.getPendingMessages(ChatUtils.getUsernameFromJid(ownerId));
		// An empty list also finishes the activity, but messages is then non-null.
		if (messages.isEmpty()) {
			finish();
			return;
		}
		// Matches by row id, e.g. pending row ids 7, 9, 12 and a passed message with row id 9 give
		// index 1.
		if (msg != null) {
			int index = 0;
			for (Msg m : messages)
				if (msg.getRowid() == m.getRowid()) {
					selectedPosition = index;
					break;
				} else
					++index;
		} else {
			messages.get(0);
		}
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Splits the value into quotient and remainder by 60 and prints both zero-padded, e.g. 125
	 * gives "02:05".
	 */
	public static String formatDuration(int milliSec) {
		int sec = milliSec / 60;
		milliSec -= sec * 60;
		return String.format(Locale.getDefault(), "%02d:%02d", sec, milliSec);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bitmaps the grid loaded through the shared loader.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		loadMessages(intent);
		// Setting the adapter again makes the grid drop its views and rebuild them from the
		// reloaded data; the selection then moves to the matched message.
		imageGrid.setAdapter(gridAdapter);
		imageGrid.setSelection(selectedPosition);
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.title_done:
			// THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of on
			// the serial default.
			new VideoSubmitTask(this, (byte) 0).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		}

	}

	/**
	 * Returns one path per input in order: GIFs unchanged, others decoded, compressed at quality
	 * and saved to compressDir as current millis plus the original extension; on any Error or
	 * Exception the original path is kept.
	 */
	static ArrayList<String> compressImages(ArrayList<String> images,
			int quality) {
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

		setContentView(R.layout.chat_video_grid);
		context = this;

		loadMessages(getIntent());
		// Only a missing contact id leaves messages null; finish has already been called, so the
		// views stay unbound.
		if (messages == null) {
			return;
		}

		// 图片质量
		quality = getIntent().getIntExtra("imageQuality", 40);

		resolver = getContentResolver();
		imageGrid = (GridView) findViewById(R.id.imagePicker_itemList);
		gridAdapter = new VideoGridAdapter(this, (byte) 0);
		imageGrid.setAdapter(gridAdapter);
		imageGrid.setSelection(selectedPosition);

		maxCount = getIntent().getIntExtra("maxCount", 9);
		selectedCount = getIntent().getIntExtra("selectCount", 0);

		// The toast appears only with a non-default limit and a non-zero count, e.g. 5 and 2 gives
		// "最多选择5个文件，当前已选择2个文件".
		if (maxCount != 9 && selectedCount != 0) {
			ToastUtil.show(ImageVideoGridActivity.this, "最多选择" + maxCount
					+ "个文件，当前已选择" + selectedCount + "个文件");
		}

		backButton = (Button) findViewById(R.id.title_back);
		backTarget = getIntent().getStringExtra("back");
		doneButton = (Button) findViewById(R.id.title_done);
		backButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.imagePicker_title);
		hintText = (TextView) findViewById(R.id.imagePicker_hint);
		if (maxCount != -1) {
			hintText.setText("请选择图片（最多只能选择" + maxCount + "张）");
		} else {
			hintText.setText("请选择图片");
		}

		bottomBar = (LinearLayout) findViewById(R.id.image_thumbnail_strip);
		// Grid images show default_pic while loading and are decoded as RGB_565.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_pic)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageGrid.setOnItemClickListener(new VideoGridItemClickListener(this));
	}

}

/*
 * Lets the user browse local folders, starting from a path passed in the intent or a default root,
 * and pick files of chosen types. showDirectory is the central step: it lists a folder, drops
 * files that match no active filter, sorts the rest, builds one map per entry holding icon,
 * relative name and full path, and sets a new list adapter. Back presses walk up through
 * navigateUp until the external storage root, and the type popup rewrites activeFilters and
 * redraws. onStart and onStop register and unregister a receiver for the update action, while
 * selection, confirm and cancel are handled by listener objects that receive this activity.
 */
package lorvilix.usion.activity;

import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.xmppmanager.XmppService;

import com.lorvilix.image.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地文件选择界面，实现在本地选择文件的功能。
 */
public class FilePickerActivity extends UsionActivity {

	/** 文件过滤列表 */
	List<String> fileTypes = new ArrayList<String>();

	/** 当前显示指定名称的文件类型，初始为所有文件 */
	List<String> activeFilters = new ArrayList<String>();

	/** 可见文件类型(后缀)显示，默认显示所有文件 */
	TextView fileTypeView;

	/** 指定路径 */
	TextView pathView;

	/** 文件列表 */
	List<Map<String, Object>> fileItems = new ArrayList<Map<String, Object>>();
	/** 文件选择列表视图 */
	private ListView fileList;
	FilePickerAdapter fileAdapter;

	/** 底部操作条主布局 */
	RelativeLayout bottomBarLayout;

	/** 全选操作复选框 */
	CheckBox selectAllBox;
	boolean selectAll = false;

	/** 已选择的文件数 */
	TextView selectedCountView;
	int selectCount = 0;
	/** 可选择的最大文件数 */
	int maxCount = 0;

	/** 底部操作条操作按钮(取消) */
	TextView actionView;
	/** 顶部右侧操作按钮(完成) */
	Button confirmButton;

	/** 指定当前浏览的文件夹 */
	File currentDir;
	/** 待浏览的文件夹 */
	File pendingDir;
	/** 已选择的文件名 */
	ArrayList<String> selectedFiles;
	/** 已选择的文件路径 */
	ArrayList<String> filePaths;

	/** 选择文件生效的广播接收器 */
	private FileRootReceiver updateReceiver;

	/** 文件类型筛选弹窗 */
	PopupWindow popupWindow;

	/**
	 * 返回上层目录
	 */
	final boolean navigateUp() {
		// Returns false once the current folder's path equals the external storage root, which
		// lets onBackPressed close the screen; anywhere else it shows the parent folder and
		// returns true.
		boolean success = false;
		File parent = null;
		if (!currentDir.getPath().equals(
				Environment.getExternalStorageDirectory().getPath())) {
			parent = currentDir.getParentFile();
			success = true;
			showDirectory(parent);
		}
		return success;
	}

	/**
	 * 过滤文件，只显示指定格式的文件，显示所有文件夹
	 * 
	 * @param files
	 *            指定目录下的所有文件
	 */
	private File[] filterFiles(File[] files) {
		// If the all-files entry, which onCreate puts first in fileTypes and in activeFilters, is
		// among the active filters, the array is returned unfiltered.
		for (int i = 0; i < activeFilters.size(); i++) {
			if (activeFilters.get(i).equals("所有文件")) {
				return files;
			}
		}
		List<File> temp = new ArrayList<File>();
		// Folders are always kept so browsing can go on; a file is kept when its path ends with an
		// active filter, e.g. filter "pdf" keeps "/a/b.pdf". The backwards walk reverses the
		// order, which the later sort in showDirectory replaces anyway.
		for (int i = files.length - 1; i >= 0; i--) {
			if (files[i].isDirectory()) {
				temp.add(files[i]);
				continue;
			}
			for (int j = 0; j < activeFilters.size(); j++) {
				if (files[i].getPath().endsWith(activeFilters.get(j))) {
					temp.add(files[i]);
				}
			}
		}
		files = new File[temp.size()];
		for (int i = temp.size() - 1; i >= 0; i--) {
			files[i] = temp.get(i);
		}
		return files;
	}

	/**
	 * 是否以指定集合中的某个字符串结尾
	 */
	static boolean endsWithAny(String path, String[] stringArray) {
		// Tests the suffixes in order and stops at the first hit; an empty array yields false.
		boolean matched = false;
		for (String suffix : stringArray) {
			if (path.endsWith(suffix)) {
				matched = true;
				break;
			}
		}
		return matched;
	}

	/**
	 * 展示指定目录下的所有文件
	 */
	protected final void showDirectory(File path) {
		// pendingDir is updated even when the path is rejected below, and the filter popup redraws
		// from pendingDir.
		pendingDir = path;
		// A non-folder, or a folder whose listFiles returns null, leaves the current view and
		// currentDir untouched.
		if (!path.isDirectory()) {
			return;
		}
		File[] files = path.listFiles();
		if (files == null) {
			return;
		}

		currentDir = pendingDir;
		pathView.setText(currentDir.getAbsolutePath());
		// 记录当前展示的文件夹路径
		currentDir = path;

		// Changing folder discards the previous selection and the collected file paths; the
		// counter text and the select-all box are reset to match.
		fileItems.clear();
		selectedFiles.clear();
		filePaths.clear();
		selectedCountView.setText("选择了" + selectedFiles.size() + "个文件");
		// 过滤选择的文件类型并排序
		files = filterFiles(files);
		selectAllBox.setChecked(false);
		// Arrays.asList wraps the array without copying, so sorting the list sorts files in place.
		Collections.sort(Arrays.asList(files), new FileNameComparator());
		for (File file : files) {
			Map<String, Object> item = new HashMap<String, Object>();
			Drawable icon;
			if (file.isDirectory()) {
				icon = getResources().getDrawable(R.drawable.w360_folder);
			} else {
				String fileName = file.getName();
				if (endsWithAny(fileName,
						getResources().getStringArray(R.array.fileEndingWord))) {
					icon = getResources().getDrawable(R.drawable.w360_word);
				} else if (endsWithAny(fileName, getResources()
						.getStringArray(R.array.fileEndingExcel))) {
					icon = getResources().getDrawable(R.drawable.w360_excel);
				} else if (endsWithAny(fileName, getResources()
						.getStringArray(R.array.fileEndingPDF))) {
					icon = getResources().getDrawable(R.drawable.w360_pdf);
				} else if (endsWithAny(fileName, getResources()
						.getStringArray(R.array.fileEndingPPT))) {
					icon = getResources().getDrawable(R.drawable.w360_ppt);
				} else if (endsWithAny(fileName, getResources()
						.getStringArray(R.array.fileEndingTxt))) {
					icon = getResources().getDrawable(R.drawable.w360_txt);
				} else if (endsWithAny(fileName, getResources()
						.getStringArray(R.array.fileEndingPictrue))) {
					// An .apk name that falls in the picture suffix set gets the apk icon instead
					// of the image icon.
					if (fileName.endsWith(".apk")) {
						icon = getResources().getDrawable(R.drawable.w360_apk);
					} else {
						icon = getResources().getDrawable(
								R.drawable.w360_img1_bg);
					}
				} else {
					icon = getResources().getDrawable(
							R.drawable.w360_unknown_file);
				}
				// Only plain files go into filePaths; folders appear in fileItems but never here.
				filePaths.add(file.getPath());
			}
			// The displayed name drops the folder path shown in pathView plus one separator, e.g.
			// "/sdcard/Docs/a.txt" under "/sdcard/Docs" becomes "a.txt".
			String tag = file.getPath().substring(
					pathView.getText().toString().length() + 1);
			item.put("icon", icon);
			item.put("filename", tag);
			item.put("path", file.getPath());
			fileItems.add(item);
		}

		// A fresh adapter is created and set on every call, after fileItems is complete.
		fileAdapter = new FilePickerAdapter(this);
		fileList.setAdapter(fileAdapter);
	}

	/**
	 * 指定目录下所有文件的排序器，文件夹优先，按修改时间排序。
	 */
	private class FileNameComparator implements Comparator<File> {
		/**
		 * Folders sort before files; inside each group entries compare by lastModified, so older
		 * entries come first.
		 */
		@Override
		public int compare(File file1, File file2) {
			if (file1.isDirectory()) {
				if (file2.isDirectory()) {
					return Long.valueOf(file1.lastModified()).compareTo(
							file2.lastModified());
				} else {
					return -1;
				}
			} else {
				if (file2.isDirectory()) {
					return 1;
				} else {
					return Long.valueOf(file1.lastModified()).compareTo(
							file2.lastModified());
				}
			}
		}

	}

	/**
	 * 点击其他文件类型时，切换当前显示的文件类型
	 */
	class FilterMenuClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			// Each click inflates a new popup and shows it 20 pixels below the type label, placed
			// from the label's position on screen.
			View contentView = LayoutInflater.from(FilePickerActivity.this)
					.inflate(R.layout.popupwindow_frequent_help, null);
			popupWindow = new PopupWindow(contentView,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.PopupMenuAnimStyle);
			int location[] = new int[2];
			fileTypeView.getLocationOnScreen(location);
			popupWindow.showAtLocation(fileTypeView,
					Gravity.NO_GRAVITY, location[0], location[1]
							+ fileTypeView.getHeight() + 20);

			contentView.measure(
					MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED));

			// Entry i goes into the view whose id is the first text view id plus i, so the
			// layout's ids must run consecutively and there must be at least as many views as
			// fileTypes entries.
			for (int i = 0; i < fileTypes.size(); i++) {
				TextView popupwindow = (TextView) contentView
						.findViewById(R.id.popupwindow_frequent_textview_1
								+ i);
				popupwindow.setText(fileTypes.get(i));
				popupwindow.setVisibility(TextView.VISIBLE);
				popupwindow.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						popupWindow.dismiss();
						fileTypeView.setText(((TextView) view).getText());
						String type = ((TextView) view).getText().toString();
						// A choice replaces all active filters with the one picked type, then the
						// folder in pendingDir is redrawn so the new filter applies at once.
						activeFilters.clear();
						activeFilters.add(type);
						currentDir = pendingDir;
						showDirectory(currentDir);
					}
				});
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_picker);

		confirmButton = (Button) findViewById(R.id.btn_add);
		fileTypeView = (TextView) findViewById(R.id.tv_select_file);
		fileTypeView.setOnClickListener(new FilterMenuClickListener());
		// maxCount is -1 when the extra is absent; the limit toast appears only when a real limit
		// and a nonzero prior selection count are both given.
		maxCount = getIntent().getIntExtra("maxCount", -1);
		selectCount = getIntent().getIntExtra("selectCount", 0);
		if (maxCount != 0 && selectCount != 0 && maxCount != -1) {
			ToastUtil.show(
					FilePickerActivity.this,
					"最多选择" + maxCount + "个文件，当前已选择" + selectCount
					+ "个文件");
		}

		pathView = (TextView) findViewById(R.id.tv_current_dir);
		selectedCountView = (TextView) findViewById(R.id.tv_selected);
		selectAllBox = (CheckBox) findViewById(R.id.cb_select_all_file);
		bottomBarLayout = (RelativeLayout) findViewById(R.id.rl_file_operate);
		fileList = (ListView) findViewById(R.id.lv_file);
		actionView = (TextView) findViewById(R.id.tv_cancel);
		selectedFiles = new ArrayList<String>();
		filePaths = new ArrayList<String>();

		selectedCountView.setSelected(true);
		// The all-files entry goes first and is also the starting filter, so filterFiles passes
		// every file until the user picks another type.
		fileTypes.add("所有文件");
		activeFilters.add(fileTypes.get(0));

		ArrayList<String> fileTypeList = getIntent().getStringArrayListExtra(
				"fileType");
		// Without a fileType extra the type label and its arrow are hidden, which leaves all-files
		// as the only filter.
		if (fileTypeList != null) {
			for (int i = 0; i < fileTypeList.size(); i++) {
				fileTypes.add(fileTypeList.get(i));
			}
		} else {
			fileTypeView.setVisibility(View.GONE);
			findViewById(R.id.iv_goto).setVisibility(View.GONE);
		}

		fileList.setOnItemClickListener(new FilePickerItemClickListener(this));
		selectAllBox.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
		confirmButton.setOnClickListener(new ConfirmSelectClickListener(this));
		actionView.setOnClickListener(new CancelClickListener(this));

		String path = getIntent().getStringExtra("path");
		// With no path extra, browsing starts at XmppService.FILE_ROOT_PATH; a missing start
		// folder is created so showDirectory has a folder to list.
		if (path == null) {
			currentDir = new File(XmppService.FILE_ROOT_PATH);

		} else {
			currentDir = new File(path);
		}
		// 指定目录不存在文件夹则创建
		if (!currentDir.exists()) {
			currentDir.mkdir();
		}
		showDirectory(currentDir);
	}

	/**
	 * 返回键监听，向上遍历文件夹
	 */
	@Override
	public void onBackPressed() {
		if (!navigateUp()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册广播接收器，接收选择文件列表
		if (updateReceiver == null) {
			updateReceiver = new FileRootReceiver(this);
		}
		IntentFilter bootfilter = new IntentFilter();
		bootfilter.addAction("action.updateFileList");
		registerReceiver(updateReceiver, bootfilter);

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (updateReceiver != null)
			unregisterReceiver(updateReceiver);
	}

}

/*
 * Shows downloads in an expandable list with two groups: records not yet finished, kept in the
 * static pendingDownloads list, and finished ones in finishedDownloads. reloadDownloads rebuilds
 * both lists from BrowserDatabase on every onStart, before the adapter is refreshed. Static
 * helpers that take the activity as an argument build the row popups, open files, and delete
 * database rows along with the files under Global.downloadDir. A receiver for
 * "action.updateDownloadProgress" is registered in onStart and unregistered in onStop, so it is
 * only active while the screen is started.
 */
package lorvilix.usion.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.download.DownloadRecord;
import lorvilix.usion.database.BrowserDatabase;
import lorvilix.usion.core.Global;

import java.io.File;
import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 * 显示下载列表
 */
public class DownloadListActivity extends FragmentActivity {
	ExpandableListView listView; // 列表
	Button clearAllButton; // 清除按钮
	Button backButton;  // 后退按钮
	int selectedGroup = 0;  // 选择的组
	DownloadGroupAdapter adapter; // 列表显示的adapter
	BroadcastReceiver progressReceiver; // 广播的接收器
	/**
	 * Rebuilt from the database on every reloadDownloads call, so records here never outlive one
	 * onStart.
	 */
	LinkedList<DownloadRecord> finishedDownloads; // 下载列表
	/**
	 * Static and public, so it is shared by every instance of this screen and survives after the
	 * activity is gone; reloadDownloads only prunes and appends to it, it never clears it.
	 */
	public static LinkedList<DownloadRecord> pendingDownloads	// 挂起的下载列表
			= new LinkedList<DownloadRecord>();
	 
	// 把字节数格式化为带单位的大小
	static String formatSize(double size) {
		// A negative size means the total is unknown. Otherwise the value is divided by 1024 until
		// it drops below 1024: 1536 becomes 1.5 with unit index 1, which is "1.5KB".
		if (size < 0.0)
			return "未知大小";
		int unit = 0;
		while (!(size < 1024.0)) {
			size /= 1024.0;
			unit++;
		}
		// The pattern keeps at most one fractional digit and drops it when it is zero.
		DecimalFormat format = new DecimalFormat(".#");
		String unitName = null;
		switch (unit) {
			case 0 : unitName = "Bytes";
			break;
			case 1 : unitName = "KB";
			break;
			case 2 : unitName = "MB";
			break;
			case 3 : unitName = "GB";
			break;
			case 4 : unitName = "TB";
			break;
		}
		return format.format(size) + unitName;
	}
	
	// 重装下载列表
	final void reloadDownloads() {
		
		// 挂起的下载列表中已下载的文件移除
		for (int i = 0; i < pendingDownloads.size(); ++i) {
			// Removing at i shifts the later items left, so i is stepped back to recheck the same
			// index.
			if (pendingDownloads.get(i).isFinished()) {
				pendingDownloads.remove(i);
				i--;
			}
		}
		
		// 结束下载列表中添加内容
		finishedDownloads.clear();
		// One database handle serves both cursor passes and is closed at the end of the method.
		BrowserDatabase db = new BrowserDatabase(this);
		Cursor activeCursor = db.queryActiveDownloads();
		
		// 如果有记录
		if (activeCursor.moveToFirst()) {
			do {
				String record = activeCursor.getString(activeCursor.getColumnIndex("url"));
				activeCursor.getColumnIndex("state");
				String date = activeCursor.getString(activeCursor.getColumnIndex("date"));
				// 文件名
				String newName = activeCursor.getString(activeCursor.getColumnIndex("name"));
				String mimeType = activeCursor.getString(activeCursor.getColumnIndex("mimetype"));
				int totalBytes = activeCursor.getInt(activeCursor.getColumnIndex("total_bytes"));
				int currentBytes = activeCursor.getInt(activeCursor.getColumnIndex("current_bytes"));
				
				//生成下载记录
				DownloadRecord downloadRecord = new DownloadRecord(this, record);
				downloadRecord.markFinished();
				finishedDownloads.add(downloadRecord);
				downloadRecord.setFileName(newName);
				downloadRecord.setMimeType(mimeType);
				downloadRecord.setDate(date);
				downloadRecord.setCurrentBytes(currentBytes);
				downloadRecord.setTotalBytes(totalBytes);
			} while(activeCursor.moveToNext());
		}
		activeCursor.close();
		
		Cursor inactiveCursor = db.queryInactiveDownloads();
		// 如果两个列表记录数不相等并且有记录
		if (pendingDownloads.size() != inactiveCursor.getCount()) {
			if (inactiveCursor.moveToFirst()) {
				do {
					String record = inactiveCursor.getString(inactiveCursor.getColumnIndex("url"));
					inactiveCursor.getColumnIndex("state");
					String date = inactiveCursor.getString(inactiveCursor.getColumnIndex("date"));
					String newName = inactiveCursor.getString(inactiveCursor.getColumnIndex("name"));
					String mimeType = inactiveCursor.getString(inactiveCursor.getColumnIndex("mimetype"));
					DownloadRecord downloadRecord = new DownloadRecord(this, record);
					
					// A row is added only if its record is not downloading and no pending record
					// already has the same file name, so repeated reloads don't duplicate entries.
					if (!downloadRecord.isDownloading()) {
						boolean found = false;
						for (int i = 0; i < pendingDownloads.size(); ++i) {
							
							// 此名字已存在于下载记录中
							if (pendingDownloads.get(i).getFileName()
									.equals(newName)) {
								found = true;
								break;
							}
						}
						
						// 下载记录中不存在此文件时
						if (!found) {
							pendingDownloads.add(downloadRecord);
							downloadRecord.setFileName(newName);
							downloadRecord.setMimeType(mimeType);
							downloadRecord.setDate(date);
							int totalBytes = inactiveCursor.
									getInt(inactiveCursor.getColumnIndex("total_bytes"));
							int currentBytes = inactiveCursor.
									getInt(inactiveCursor.getColumnIndex("current_bytes"));
							downloadRecord.setCurrentBytes(currentBytes);
							downloadRecord.setTotalBytes(totalBytes);
							// The percentage is computed in long arithmetic to avoid int overflow:
							// 512 of 2048 bytes gives 51200/2048=25. A zero total skips the
							// progress update, which avoids division by zero.
							if (totalBytes != 0)
								downloadRecord.setProgress(
										(int) ((currentBytes*100L)/totalBytes));
						}
					}
				} while(inactiveCursor.moveToNext());
			}
		}
		inactiveCursor.close();
		db.close();
	}
	
	// 清除所有下载记录及文件
	static void clearAllDownloads(DownloadListActivity activity) {
		// Deletes the database row and the file for every record in both lists, then empties both
		// lists and refreshes the adapter so that both groups show empty.
		BrowserDatabase db = new BrowserDatabase(activity);
		for (int i = 0; i < pendingDownloads.size(); ++i) {
			DownloadRecord downloadRecord = pendingDownloads.get(i);
			String fileName = downloadRecord.getFileName();
			db.deleteDownload(fileName);
			// A running download is paused before its file is deleted.
			if (downloadRecord.isDownloading())
				downloadRecord.pause();
			new File(Global.downloadDir, fileName).delete();
		}
		for (int i = 0; i < activity.finishedDownloads.size(); ++i) {
			String fileName = activity.finishedDownloads.get(i).getFileName();
			db.deleteDownload(fileName);
			new File(Global.downloadDir, fileName).delete();
		}
		db.close();
		pendingDownloads.clear();
		activity.finishedDownloads.clear();
		activity.adapter.notifyDataSetChanged();
	}
	
	// 下载中条目的弹出菜单
	static void showDownloadingPopup(DownloadListActivity activity, View view,
			int child, String fileName) {
		View popupView = activity.getLayoutInflater().inflate(R.layout.pop_file, null);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Popup size is 120×50 dp, converted to pixels with the screen density; only the delete
		// entry stays visible, since the other two are hidden.
		PopupWindow popup = new PopupWindow(popupView,
				(int) (120.0f * dm.density), (int) (dm.density * 50.0f));
		// The background drawable, together with focusability, lets taps outside the popup and the
		// back key dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		TextView first = (TextView) popupView.findViewById(R.id.file_delete);
		((TextView) popupView.findViewById(R.id.file_rename)).setVisibility(View.GONE);
		((TextView) popupView.findViewById(R.id.file_info)).setVisibility(View.GONE);
		first.setOnClickListener(new PopupActionListener(
				activity, popup, fileName, child));
		// The popup opens offset to the row's horizontal middle and raised by half the row's
		// height.
		popup.showAsDropDown(view, view.getWidth() / 2, -view.getHeight() / 2);
	}
	
	// 用对应的程序打开文件
	static void openFile(DownloadListActivity activity, File file,
			String mimeType) {
		// A directory or a missing path gets a toast instead of an intent.
		if (file.isFile()) {
			// When no installed app handles the file type, startActivity throws; the catch turns
			// that into a toast.
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), mimeType);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} catch (Exception e) {
				activity.showToast("无法打开，请安装相应的软件！");
			}
		} else {
			activity.showToast("对不起，这不是文件！");
		}
	}
	
	// 删除下载记录及文件，并通知刷新文件列表
	static void removeDownloadFile(DownloadListActivity activity,
			String fileName) {
		// The database row is removed before the file. Receivers of "action.updateFileList" are
		// then told to refresh.
		BrowserDatabase db = new BrowserDatabase(activity);
		db.deleteDownload(fileName);
		db.close();
		new File(Global.downloadDir, fileName).delete();
		Intent intent = new Intent();
		intent.setAction("action.updateFileList");
		activity.sendBroadcast(intent);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListView.ExpandableListContextMenuInfo mid =
				(ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		// Group and child indexes are unpacked from the packed list position. The file name is
		// read from the pressed row's text view.
		int group = ExpandableListView.getPackedPositionGroup(mid.packedPosition);
		TextView fileName = (TextView) mid.targetView.findViewById(R.id.
				expandchild_filename);
		String fn = fileName.getText().toString();
		int child = ExpandableListView.getPackedPositionChild(mid.packedPosition);
		
		// 下载中
		if (group == 0)
			this.showDeleteDialog(fn,child);
		
		// 下载已完成 
		else {
			// In the finished group, item id 0 asks to clear the file, 1 asks to rename it, and 2
			// opens the file picker at the download directory.
			switch(item.getItemId()){
			case 0 : this.showClearDialog(fn, child);
			break;
				case 1 : this.showRenameDialog(fn, child);					
				break;
				case 2 : Intent i = new Intent(this, FilePickerActivity.class);
				i.putExtra("path",Global.downloadDir);
				startActivity(i);
				break;
			}
		}
		return super.onContextItemSelected(item);
	}
	
	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	
	// 显示重命名对话框
	void showRenameDialog(String fileName, int child) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText editText = new EditText(this);
		editText.setSingleLine();
		editText.setText(fileName);
		builder.setTitle(R.string.title_rename).setView(editText);
		// Confirm sits on the negative-button slot and cancel on the positive one, the same layout
		// used by showClearDialog and showDeleteDialog.
		builder.setNegativeButton(R.string.dialog_ok, new RenameDownloadListener(
				this, child, fileName, editText));
		builder.setPositiveButton(R.string.cancel, new CancelDialogListener(this));
		builder.create().show();
	}
	
	/**
	 * Matching is a case-sensitive suffix test, so ".MP3" does not match an ending of ".mp3".
	 */
	private static boolean endsWithAny(String name, String[] endings) {
		boolean found = false;
		for(String ending : endings){
			if(name.endsWith(ending)){
				found = true;
				break;
			}
		}
		return found;
	}
	
	// 按文件后缀选择图标
	static Drawable getFileIcon(DownloadListActivity activity, String fileName) {
		// Categories are tested in order, and the first match wins, so a name ending that appears
		// in two arrays takes the earlier icon.
		if (endsWithAny(fileName, activity.getResources().getStringArray(R.array.file_ending_audio)))
			return activity.getResources().getDrawable(R.drawable.file_icon_audio);
		if (endsWithAny(fileName, activity.getResources().getStringArray(R.array.file_ending_video)))
			return activity.getResources().getDrawable(R.drawable.file_icon_video);
		if (endsWithAny(fileName, activity.getResources().getStringArray(R.array.file_ending_image)))
			return activity.getResources().getDrawable(R.drawable.file_icon_image);
		if (endsWithAny(fileName, activity.getResources().getStringArray(R.array.file_ending_archive)))
			return activity.getResources().getDrawable(R.drawable.file_icon_archive);
		if (endsWithAny(fileName, activity.getResources().getStringArray(R.array.file_ending_web)))
			return activity.getResources().getDrawable(R.drawable.file_icon_web);
		if (endsWithAny(fileName, activity.getResources().getStringArray(R.array.file_ending_package))) {
			// Inside the package category, names ending in ".apk" get their own icon, and every
			// other package ending gets the generic package icon.
			if (fileName.endsWith(".apk"))
				return activity.getResources().getDrawable(R.drawable.file_icon_apk);
			return activity.getResources().getDrawable(R.drawable.file_icon_package);
		}
		return activity.getResources().getDrawable(R.drawable.file_icon_default);
	}
	
	// 已完成条目的弹出菜单
	static void showFinishedPopup(DownloadListActivity activity, View view,
			int child, String fileName) {
		View popupView = activity.getLayoutInflater().inflate(R.layout.pop_file, null);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// This popup is 160 dp tall, enough for all three entries.
		PopupWindow popup = new PopupWindow(popupView,
				(int) (120.0f * dm.density), (int) (dm.density * 160.0f));
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		TextView first = (TextView) popupView.findViewById(R.id.file_delete);
		TextView second = (TextView) popupView.findViewById(R.id.file_rename);
		TextView third = (TextView) popupView.findViewById(R.id.file_info);
		// The third entry is relabelled here; its click opens the file picker.
		third.setText("打开目录");
		// The first entry is wired to PopupOpenListener and the second to PopupRemoveListener,
		// each given the row's file name and child index.
		first.setOnClickListener(new PopupOpenListener(activity, popup,
				fileName, child));
		second.setOnClickListener(new PopupRemoveListener(activity, popup,
				fileName, child));
		third.setOnClickListener(new PickFileClickListener(activity, popup));
		popup.showAsDropDown(view, view.getWidth() / 2, -view.getHeight() / 2);
	}
	
	// 显示清除对话框
	final void showClearDialog(String fileName,int child) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_clear);
		builder.setMessage(fileName);
		// A null listener means cancel only dismisses the dialog.
		builder.setPositiveButton(R.string.cancel, null);
		builder.setNegativeButton(R.string.dialog_ok, new DeleteFileListener(
				this,fileName,child));
		builder.create().show();
	}
	
	final void showDeleteDialog(String fileName,int child) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_cancel_download);
		builder.setMessage(fileName);
		builder.setPositiveButton(R.string.cancel, null);
		builder.setNegativeButton(R.string.dialog_ok,
				new DeleteDownloadListener(this, fileName,child));
		builder.create().show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		listView = (ExpandableListView) findViewById(R.id.listView);
		clearAllButton = (Button) findViewById(R.id.body_btn_clear);
		backButton = (Button) findViewById(R.id.button1);
		
		// Group titles come from the download_types array; group 0 is the pending list and group 1
		// the finished list.
		String[] groups = getResources().getStringArray(R.array.download_types);
		this.finishedDownloads = new LinkedList<DownloadRecord>();
		adapter = new DownloadGroupAdapter(this, this, groups);
		listView.setAdapter(adapter);
		backButton.setOnClickListener(new BackClickListener(this));
		clearAllButton.setOnClickListener(new ClearDownloadsClickListener(this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The lists are reloaded before notifyDataSetChanged, so the adapter never draws stale
		// rows after returning to this screen.
		this.reloadDownloads();
		adapter.notifyDataSetChanged();
		// The pending group opens by preference, and the finished group opens only when nothing is
		// pending.
		if (DownloadListActivity.pendingDownloads.size() != 0)
			listView.expandGroup(0);
		else if (finishedDownloads.size() != 0)
			listView.expandGroup(1);
		// The receiver is created once and reused, then registered on every start to pair with the
		// unregister call in onStop.
		if (progressReceiver == null)
			progressReceiver = new DownloadProgressReceiver(this);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("action.updateDownloadProgress");
		this.registerReceiver(progressReceiver, iFilter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Every onStart registers the receiver, so each stop can unregister it without risking a
		// double-unregister.
		if (progressReceiver != null)
			this.unregisterReceiver(progressReceiver);
	}
}

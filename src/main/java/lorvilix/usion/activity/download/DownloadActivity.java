/*
 * Shows one file download. onCreate reads the target path, display name and URL from the launching
 * intent, binds the layout, and starts a DownloadTask on a background thread. That task reads
 * those fields and progressText directly and posts ProgressUpdateTask to the UI. It reports its
 * outcome through the DownloadCallback methods here, which move to the UI thread by posting the
 * matching Success, Failure or Cancel task. The toggle restarts the task through
 * DownloadCheckedListener, and after success the action button opens the file through
 * DownloadClickListener and openFile.
 */
package lorvilix.usion.activity.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;

import is.arontibo.library.ElasticDownloadView;

import java.io.File;

public class DownloadActivity extends UsionActivity implements
		DownloadCallback {

	TextView titleView;
	ImageView iconView;
	TextView nameView;
	TextView statusView;
	Button actionButton;
	DownloadTask downloadTask;
	ToggleButton toggleButton;

	String filePath;
	String showName;
	String downUrl;
	String progressText;
	ElasticDownloadView progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);

		Intent intent = getIntent();
		filePath = intent.getStringExtra("path");
		showName = intent.getStringExtra("showName");
		downUrl = intent.getStringExtra("downUrl");

		titleView = (TextView) findViewById(R.id.title_textView);
		iconView = (ImageView) findViewById(R.id.icon_imageView);
		nameView = (TextView) findViewById(R.id.name_textView);
		progressView = (ElasticDownloadView) findViewById(R.id.download_progressBar);
		statusView = (TextView) findViewById(R.id.status_textView);
		toggleButton = (ToggleButton) findViewById(R.id.toggle_button);
		actionButton = (Button) findViewById(R.id.action_button);

		titleView.setText(showName);
		nameView.setText(showName);
		progressView.setProgress(0f);
		statusView.setText("开始下载..");
		// The toggle is checked before its listener is attached, so this initial state does not
		// fire DownloadCheckedListener and start a second task beside the one started below.
		toggleButton.setChecked(true);
		toggleButton.setOnCheckedChangeListener(new DownloadCheckedListener(this));
		actionButton.setOnClickListener(new DownloadClickListener(this));
		
		downloadTask = new DownloadTask(this,this);
		Thread thread = new Thread(downloadTask);
		thread.start();
	}

	/**
	 * Called on the download thread, so view changes are posted with runOnUiThread.
	 */
	@Override
	final public void onSuccess() {
		runOnUiThread(new DownloadSuccessTask(this));
	}

	@Override
	final public void onFailure() {
		runOnUiThread(new DownloadFailureTask(this));
	}

	@Override
	final public void onCancel() {
		runOnUiThread(new DownloadCancelTask(this));
	}

	

	/**
	 * Asks another app to view the file with the given MIME type. If launching throws, for example
	 * when no app handles the type, a toast is shown instead; a path that is not a regular file
	 * gets a toast and no launch.
	 */
	protected final void openFile(File f, String mime) {
		if (f.isFile()) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(f), mime);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "无法打开，请安装相应的软件！",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "对不起，这不是文件！", Toast.LENGTH_SHORT).show();
		}
	}

}

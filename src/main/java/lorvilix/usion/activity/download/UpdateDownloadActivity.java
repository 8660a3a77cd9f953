/*
 * Shows an upgrade download. onCreate reads the target path, patch path, name, URL, two MD5
 * strings and the fullPacket flag from the intent. It then creates the parent folders of both
 * paths and starts a DownloadRunnable on a background thread. The toggle stops and restarts that
 * runnable through UpdateCheckedListener, and the DownloadCallback methods move each outcome onto
 * the UI thread.
 */
package lorvilix.usion.activity.download;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;

import is.arontibo.library.ElasticDownloadView;

import java.io.File;

public class UpdateDownloadActivity extends UsionActivity implements DownloadCallback{

	TextView titleView;
	ImageView iconView;
	TextView nameView;
	TextView statusView;
	ToggleButton toggleButton;
	DownloadRunnable patchTask;

	String filePath;
	String patchPath;
	String patchMD5;
	String showName;
	String downUrl;
	String targetMD5;
	boolean fullPacket ;
	ElasticDownloadView progressView;
	String packageUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);

		Intent intent = getIntent();
		filePath = intent.getStringExtra("path");
		patchPath = intent.getStringExtra("patchPath");
		showName = intent.getStringExtra("showName");
		downUrl = intent.getStringExtra("downUrl");
		patchMD5 = intent.getStringExtra("patchMD5");
		targetMD5 = intent.getStringExtra("targetMD5");
		fullPacket = intent.getBooleanExtra("fullPacket", false);

		titleView = (TextView) findViewById(R.id.title_textView);
		iconView = (ImageView) findViewById(R.id.icon_imageView);
		nameView = (TextView) findViewById(R.id.name_textView);
		progressView = (ElasticDownloadView) findViewById(R.id.download_progressBar);
		statusView = (TextView) findViewById(R.id.status_textView);
		toggleButton = (ToggleButton) findViewById(R.id.toggle_button);

		titleView.setText("下载升级");
		nameView.setText(showName);
		progressView.setProgress(0f);
		statusView.setText("开始下载..");
		// The toggle is checked before its listener is attached, so this initial state does not
		// start a second runnable.
		toggleButton.setChecked(true);
		toggleButton.setOnCheckedChangeListener(new UpdateCheckedListener(this));
		
		File patchDir = new File(patchPath).getParentFile();
		if (!patchDir.exists()) {
			patchDir.mkdirs();
    	}
		
		File downDir = new File(filePath).getParentFile();
		if (!downDir.exists()) {
			downDir.mkdirs();
    	}
		
		patchTask = new DownloadRunnable(this,this);
		Thread thread = new Thread(patchTask);
		thread.start();
	}

	/**
	 * Called on the background thread, so each callback posts its UI work with runOnUiThread.
	 */
	@Override
	final public void onSuccess() {
		runOnUiThread(new UpdateSuccessTask(this));
	}
	
	@Override
	final public void onFailure() {
		runOnUiThread(new UpdateFailureTask(this));
	}

	@Override
	final public void onCancel() {
		runOnUiThread(new ClearCheckRunnable(this));
	}

	

}

/*
 * Shows the image from the "path" extra in a ClipImageView beside a ClipView, decoded for the
 * screen's width and height. The capture button gets a SaveImageClickListener that carries the
 * "savePath" extra. runWithProgress shows a LoadingDialog and runs the given work on a new thread
 * inside a DismissingRunnable, which also holds the dialog. handler is a CaptureResultHandler
 * built around this activity.
 */
package lorvilix.usion.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Button;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.selfview.ClipImageView;
import lorvilix.usion.selfview.ClipView;
import lorvilix.usion.util.BitmapUtil;

public class CaptureActivity extends UsionActivity {

	// 介绍：图片显示时的缩放以及裁剪
	// 典型特征：intent中有path以及savePath的参数

	ClipImageView imageView;//截取图片显示控件。
	ClipView clipView;
	/**
	 * Mode values for mode; each has its own value, and mode starts at stateIdle.
	 */
	private final int stateIdle = 0;
	private final int stateCropping = 1;
	private final int statePreview = 2;
	private final int stateDone = 3;
	int mode = stateIdle;
	float scale = 0;
	boolean enabled = true;
	/**
	 * A fixed 300 ms delay held by the activity.
	 */
	final long delayMillis = 300;
	final Handler handler = new CaptureResultHandler(this);

	public final void runWithProgress(String message, Runnable runnable) {//显示进度框并在新线程中运行runnable。
		// Runs on the calling thread, so callers must be on the UI thread for the dialog to show.
		LoadingDialog loadingView = new LoadingDialog(context, message);//确定一个Loading Dialog。
		loadingView.show();//显示loading dialog。
		new Thread(new DismissingRunnable(this, runnable, loadingView)).start();//起一个DismissingRunnable线程。
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		imageView = (ClipImageView) findViewById(R.id.imageView);//获取图片显示控件。
		clipView = (ClipView) findViewById(R.id.clipView);
		String path = getIntent().getStringExtra("path");//获取该Intent中附加值为path的值。该项为图片路径。
		String savePath = getIntent().getStringExtra("savePath");//获取该Intent中附加值为savePath的值。该项为图片保存路径。
		DisplayMetrics metrics = getResources().getDisplayMetrics();//获取显示参数。
		Bitmap bitmap = com.lorvilix.image.BitmapUtils.decodeSampledBitmap(path, metrics.widthPixels,
				metrics.heightPixels);//按照屏幕的大小读取图片。
		imageView.setImageBitmap(bitmap);//将该图片设置出来。
		Button captureButton = (Button) findViewById(R.id.captureButton);//获取截取按钮的控件。
		captureButton
				.setOnClickListener(new SaveImageClickListener(this, savePath));//把保存图片的点击事件的监听添加上。
	}
}

/*
 * Lets the user pick one room member to mention, then returns that member to the caller as the
 * "user" extra with RESULT_OK. LoadUsersTask fills the member list on the thread pool. A side
 * letter bar sits beside the list, with a letter overlay in a window of its own that is added in
 * onCreate and removed in onDestroy.
 */
package lorvilix.usion.activity.muc;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ.User;
import lorvilix.usion.activity.muc.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 选择提醒成员
 */
public class MucSelectRemindActivity extends UsionActivity implements
		AdapterView.OnItemClickListener {
	public final String TAG = "MucSelectRemindActivity";
	ListView userListView;
	RemindUserAdapter userAdapter;
	List<User> users;
	Map<String, Integer> letterIndex;
	HideOverlayRunnable letterHelper;
	TextView letterOverlay;
	Handler handler = new Handler();
	String roomId;
	private MyLetterListView letterListView;

	/**
	 * 返回名字的首字母（大写），不是英文字母时返回 "#"
	 */
	static String getFirstLetter(String name) {
		// Leading and trailing spaces are ignored, so "  bob" gives "B". A name starting with a
		// Chinese character or a digit gives "#", and so does a null or blank name.
		if (name != null && name.trim().length() != 0) {
			char first = name.trim().substring(0, 1).charAt(0);
			if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(first))
					.matches()) {
				// The English locale keeps upper-casing the same whatever the device language is.
				return String.valueOf(first).toUpperCase(Locale.ENGLISH);
			}
		}
		return "#";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mucselectremindactivity);

		roomId = getIntent().getStringExtra(
				MultiUserChatActivity.ROOM_ID_EXTRA);

		letterListView = (MyLetterListView) findViewById(R.id.userLetterListView);
		letterListView
				.setOnLetterChangedListener(new LetterSelectListener(this, (byte) 0));
		// Alpha 0 makes the letter bar's background fully transparent.
		letterListView.getBackground().setAlpha(0);

		letterHelper = new HideOverlayRunnable(this, (byte) 0);
		letterOverlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.letterblockview, (ViewGroup) getWindow().getDecorView(), false);
		letterOverlay.setVisibility(View.INVISIBLE);
		int dimension = getResources().getDimensionPixelSize(
				R.dimen.letterblock_size);
		// The overlay is a separate application window, a letterblock_size square. It takes
		// neither focus nor touches, so input still reaches the activity beneath it.
		android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams(
				dimension, dimension,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		wm.addView(letterOverlay, lp);


		userListView = (ListView) findViewById(R.id.userListView);


		users = new ArrayList<User>();
		letterIndex = new HashMap<String, Integer>();
		userAdapter = new RemindUserAdapter(this);
		userListView.setAdapter(userAdapter);
		userListView.setOnItemClickListener(this);

		// Runs on the shared thread pool rather than on AsyncTask's default serial queue.
		new LoadUsersTask(this).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The overlay window was added to the window manager in onCreate and has to be removed
		// here, or it would outlive the activity.
		wm.removeView(letterOverlay);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes users directly, so the list rows must stay in the order of users.
		User user = users.get(position);
		Intent intent = new Intent();
		intent.putExtra("user", user);
		setResult(RESULT_OK, intent);
		finish();
	}

}

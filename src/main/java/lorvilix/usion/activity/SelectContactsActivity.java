/*
 * Screen for choosing contacts from an alphabetical list with a letter side bar. onCreate reads
 * the preselected "contacts" list and a "type" from the intent and keeps a separate copy in
 * originalContacts. It then adds a floating letter overlay to the window and starts
 * LoadSelectContactsTask; SelectContactsDoneListener handles the ok button. onDestroy removes the
 * overlay again.
 */
package lorvilix.usion.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.view.MyLetterListView;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.entity.FriendEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class SelectContactsActivity extends UsionActivity{

	/** contact list */
	ListView contactListView;
	Button okButton;
	private MyLetterListView letterListView;
	
	HideLetterOverlayRunnable adapter;
	Handler handler = new Handler();

	TextView letterOverlay;
	Map<String, Integer> letterIndex;
	String[] sectionLetters;
	List<FriendEntity> friends;
	
	ContactAdapter friendLoader;
	/**
	 * Starts empty, while contacts holds the list passed in and originalContacts a copy of that
	 * list taken at start.
	 */
	ArrayList<String> selectedContacts = new ArrayList<String>();
	ArrayList<String> contacts;
	ArrayList<String> originalContacts = new ArrayList<String>();
	
	String type;
	
	/** Returns the upper-case first letter of the name, or "#" if it does not start with a letter. */
	static String getFirstLetter(String name) {
		// Trims first, so "  oak" gives "O"; a blank string or a first character outside A-Z and
		// a-z, such as "#tag", gives "#".
		if (name != null && name.trim().length() != 0) {
			char first = name.trim().substring(0, 1).charAt(0);
			if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(first)).matches()) {
				return String.valueOf(first).toUpperCase(Locale.ENGLISH);
			}
		}
		return "#";
	}
	
	static void showMessageDialog(SelectContactsActivity activity, String message) {
		// The positive button gets a null callback, so it has no action of its own.
		new DialogBuilder(activity.context).setTitle(R.string.prompt).setMessage(message).setPositiveButton((DialogCallback) null).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_email_invite);
		contacts = getIntent().getStringArrayListExtra("contacts");
		// A missing extra becomes an empty list, so later code can rely on contacts being
		// non-null.
		if (contacts==null){
			contacts = new ArrayList<String>();
		}
		originalContacts.addAll(contacts);
		type = getIntent().getStringExtra("type");
		okButton = (Button)findViewById(R.id.ok);
		contactListView = (ListView)findViewById(R.id.list_friend_items);
		letterListView = (MyLetterListView) findViewById(R.id.contactrank);
		okButton.setOnClickListener(new SelectContactsDoneListener(this));
		
		adapter = new HideLetterOverlayRunnable(this, (byte) 0);

		letterOverlay = (TextView) LayoutInflater.from(context).inflate(
				R.layout.view_letter_overlay, null);
		letterOverlay.setVisibility(View.INVISIBLE);

		// Neither focusable nor touchable, so the overlay floats over the list without taking
		// input.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.side_letter_size),
				getResources().getDimensionPixelSize(R.dimen.side_letter_size),
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(letterOverlay, lp);
		letterListView.setOnLetterChangedListener(new SelectContactsLetterListener(this, (byte) 0));
		
		new LoadSelectContactsTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		// Removes without a check: onCreate always adds the overlay, and no other code in this
		// class removes it.
		WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		windowManager.removeView(letterOverlay);
		super.onDestroy();
	}
}

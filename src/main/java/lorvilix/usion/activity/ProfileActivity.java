/*
 * Shows one user's profile, chosen by the "jid" intent extra, with action buttons to chat, add the
 * user as a contact, send mail or move them between groups. onCreate binds the views and sets the
 * header from the intent extras. It then shows any profile JSON cached in the database and starts
 * ProfileLoadTask to load a fresh copy in the background. updateButtons picks the visible buttons
 * by whether the user is the signed-in account, a stored friend or neither, and onClick routes
 * each button. An AvatarsFragment and a bottom popup menu handle the avatar, and the static
 * instance is held from onCreate until onDestroy.
 */
package lorvilix.usion.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.entity.UserProfile;
import lorvilix.usion.packet.ProfileIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.Datapack;
import lorvilix.usion.util.FileUtils;
import lorvilix.usion.util.ParamHolder;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import com.lorvilix.fdmail.mailcompose.MailComposeActivity;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

public class ProfileActivity extends UsionActivity implements View.OnClickListener,
		AvatarActionCallback, com.github.amlcurran.showcaseview.ShowcaseEventListener {

	protected final int state = 0;

	/**
	 * Set in onCreate and cleared in onDestroy, so other code reading it gets null once this
	 * screen has been destroyed.
	 */
	public static ProfileActivity instance;

	TextView labelView;
	LinearLayout contentLayout;
	LinearLayout secondaryLayout;
	LinearLayout extraLayout;
	/**
	 * Full JID of the profile owner, from the "jid" extra; it keys the avatar cache, the friend
	 * lookup and the chat and move-group intents.
	 */
	String jid;
	/**
	 * Starts as the "name" extra or the username part of jid, and is replaced by the loaded
	 * profile's job number; add-contact builds the new friend's JID from it.
	 */
	String jobNumber;
	String nickName;

	Button actionButton;
	ImageButton backButton;
	Button addContactButton;
	Button chatButton;
	Button mailButton;
	Button shareButton;
	Button moveGroupButton;

	ImageView avatarView;

	UserProfile profile;

	PopupWindow menuPopup;
	AvatarsFragment avatarsFragment;
	ProgressBar progressBar;
	ShowcaseView showcaseView;
	PopupWindow tipPopup;

	private TextView titleView;
	private TextView subtitleView;
	private TextView sexView;
	private TextView placeView;
	private TextView departmentView;
	private TextView officePhoneView;
	private TextView mobilePhoneView;
	private int mode = 1;

	// Sends a profile query for the given user and waits for the reply
	Datapack fetchProfile(String username) throws XMPPException {
		ProfileIQ iq = new ProfileIQ();
		iq.setUserId(username);
		if (!XmppConnection.getConnection().isConnected())
			throw new IllegalStateException(getResources().getString(
					R.string.connection_not_established));
		Datapack result = (Datapack) XmppConnection.request(XmppConnection.getConnection(), iq, SmackConfiguration.getPacketReplyTimeout());
		if (result == null)
			throw new XMPPException(getResources().getString(
					R.string.server_no_response));
		if (result.getType() == IQ.Type.ERROR)
			throw new XMPPException(result.getError());
		return result;
	}

	// Copies the cached avatar of this contact to the public image folder
	void saveAvatarImage() {
		// The public image folder may not exist yet, so it is created before anything is copied
		// into it.
		File dir = new File(UsionApplication.imageDir);
		if (!dir.exists())
			dir.mkdirs();
		String version = database.getAvatarHash(jid);
		// The cache file and the saved copy share the name jid plus avatar hash, and only the
		// saved copy gets ".jpg"; a new avatar hash therefore gives a new file instead of hitting
		// the "already exists" branch.
		File cachedFile = new File(UsionApplication.cacheDir + jid + version);
		if (new File(UsionApplication.imageDir + jid + version + ".jpg").exists()) {
			Toast.makeText(context, "\u8be5\u56fe\u7247\u5df2\u5b58\u5728",
					Toast.LENGTH_SHORT).show();
		} else if (cachedFile.exists()) {
			FileUtils.copyFile(UsionApplication.cacheDir + jid + version,
					UsionApplication.imageDir + jid + version + ".jpg");
			// The long toast adds UsionApplication.imageDir to its message, so the user sees where
			// the image was written.
			Toast.makeText(context,
					"\u4fdd\u5b58\u6210\u529f\uff0c\u8bf7\u5230" + UsionApplication.imageDir
							+ "\u8def\u5f84\u4e0b\u67e5\u770b",
					Toast.LENGTH_LONG).show();
		}
	}

	final void updateButtons() {
		chatButton.setOnClickListener(this);
		addContactButton.setOnClickListener(this);
		mailButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		moveGroupButton.setOnClickListener(this);

		// Three cases: the signed-in account hides every action button; a user missing from the
		// friends table shows add-contact, a restyled round chat button and mail, but not
		// move-group; a stored friend shows chat, mail and move-group but not add-contact. Only
		// the first case changes shareButton, so in the other two it keeps its layout visibility.
		if (ChatUtils.getUserJid(context).equals(this.jid)) {
			addContactButton.setVisibility(View.GONE);
			chatButton.setVisibility(View.GONE);
			mailButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			moveGroupButton.setVisibility(View.GONE);
		} else if (database.getFriend(ChatUtils.getUsernameFromJid(jid)) == null) {
			addContactButton.setVisibility(View.VISIBLE);
			chatButton.setVisibility(View.VISIBLE);
			chatButton.setBackgroundResource(R.drawable.button_circle);
			chatButton.setTextColor(getResources().getColor(R.color.app_bg));
			int padding = getResources().getDimensionPixelOffset(
					R.dimen.large_padding);
			chatButton
					.setPadding(padding, padding, padding, padding);
			mailButton.setVisibility(View.VISIBLE);
			moveGroupButton.setVisibility(View.GONE);
		}

		else {
			addContactButton.setVisibility(View.GONE);
			chatButton.setVisibility(View.VISIBLE);
			mailButton.setVisibility(View.VISIBLE);
			moveGroupButton.setVisibility(View.VISIBLE);
		}

	}

	private void initMenuPopup() {
		// Builds a new PopupWindow each time it is called, so the menu and key handling callers
		// then use always refer to a fresh window.
		View view = getLayoutInflater().inflate(R.layout.edit_item_menu, null);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new BackKeyListener(this));
		menuPopup = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with setFocusable(true) so that touches outside
		// the window and the back key dismiss the popup.
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setFocusable(true);
		menuPopup.setAnimationStyle(R.style.popup_animation_style);
		Button upload_button = (Button) view.findViewById(R.id.upload_button);
		Button cancel_button = (Button) view.findViewById(R.id.cancel_button);
		upload_button.setOnClickListener(new PopupDismissRefreshListener(this));
		cancel_button.setOnClickListener(new PopupDismissListener(this));
	}

	@Override
	public final void onAvatarClick() {
		// Removing avatarsFragment closes the avatar view; onBackPressed calls this while the
		// fragment is visible.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.remove(avatarsFragment);
		ft.commit();
	}

	public final void bindProfile(Datapack datapack) {
		// Reads only the first row, so a reply with no rows makes List.get(0) throw, and keys
		// missing from the map leave the matching UserProfile fields null. It sets profile without
		// updating any view.
		List<ParamHolder> pl = datapack.getRows();
		ParamHolder p = pl.get(0);
		Map<String, String> params = p.getParams();
		profile = new UserProfile();
		profile.setBusinessDescription(params.get("businessDescription"));
		profile.setBusinessDirection(params.get("businessDirection"));
		profile.setDepartment(params.get("department"));
		profile.setEmail(params.get("email"));
		profile.setFax(params.get("fax"));
		profile.setHeadship(params.get("headship"));
		profile.setJobNumber(params.get("jobNumber"));
		profile.setJobtime(params.get("jobtime"));
		profile.setLevel(params.get("level"));
		profile.setMobilePhone(params.get("mobilePhone"));
		profile.setName(params.get("name"));
		profile.setOfficePhone(params.get("officePhone"));
		profile.setPlace(params.get("place"));
		profile.setRemark(params.get("remark"));
		profile.setSex(params.get("sex"));
		profile.setState(params.get("state"));
	}

	public final void loadProfileFromJson(String json) {
		Gson gson = new Gson();
		try {
			// A parse failure is printed and skipped; profile then keeps its earlier value, so a
			// bad cache entry leaves whatever was shown before.
			profile = gson.fromJson(json, new ProfileUserTypeToken(this)
					.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (profile != null) {
			// 姓名/工号
			titleView.setText(profile.getName() + "/" + profile.getJobNumber());
			// 性别
			sexView.setText(profile.getSex());
			// 分区
			placeView.setText(profile.getPlace());
			// 科室
			departmentView.setText(profile.getDepartment());
			officePhoneView.setText(profile.getOfficePhone());
			mobilePhoneView.setText(profile.getMobilePhone());
			// Overwrites the header values taken from the intent, so chat and add-contact use the
			// profile's job number and name from here on.
			this.jobNumber = profile.getJobNumber();
			this.nickName = profile.getName();
			progressBar.setVisibility(View.GONE);
			// The showcase listener is attached to the layout pass so it runs after the filled-in
			// content has been measured.
			contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ProfileShowcaseLayoutListener(this));
		}
	}

	@Override
	public final void onAvatarLongClick() {
		initMenuPopup();
		// The menu is offered only while the avatar view is visible. The soft keyboard is hidden
		// first so it does not cover the popup shown at the bottom of the decor view.
		if (avatarsFragment.isVisible()) {
			View parent = getWindow().getDecorView();
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			} else {
				if (getCurrentFocus() != null)
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getApplicationWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				menuPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
		}

	}

	@Override
	public final void onShowcaseViewHide() {

	}

	@Override
	public final void onShowcaseViewDidHide() {
	}

	@Override
	public final void onShowcaseViewShow() {

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open avatar view; only a second press ends the activity, returning
		// RESULT_OK to its caller.
		if (avatarsFragment.isVisible()) {
			onAvatarClick();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		// These extras carry content forwarded from another screen; chat passes title and content
		// along whenever content is present, while mail forwards them only when content, url and
		// title are all present.
		String content = getIntent().getStringExtra("content");
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		String mobile = mobilePhoneView.getText().toString();
		switch (view.getId()) {
		case R.id.chat_button:
			Intent intent = new Intent(ProfileActivity.this,
					ChatActivity.class);
			intent.putExtra("user", jid);
			intent.putExtra("name", this.jobNumber);
			intent.putExtra("nick", this.nickName);
			if (content != null) {
				intent.putExtra("title", title);
				intent.putExtra("content", content);
			}
			startActivity(intent);
			// Chat and mail finish this screen once the new activity has been started; move-group
			// leaves it on the back stack.
			finish();
			break;
		case R.id.add_contact_button:

			// The header values may still be null, so they are filled from the loaded profile; if
			// either is still missing, a short failure toast is shown and no request is sent.
			if (this.jobNumber == null && profile != null)
				this.jobNumber = profile.getJobNumber();
			if (this.nickName == null && profile != null)
				this.nickName = profile.getName();
			if (this.jobNumber == null || this.nickName == null)
				Toast.makeText(context, "\u6dfb\u52a0\u8054\u7cfb\u4eba\u5931\u8d25",
						Toast.LENGTH_SHORT).show();
			else {
				// AddFriendTask runs on the thread pool executor, so it can run alongside
				// ProfileLoadTask and does not wait for it on the default serial executor.
				new AddFriendTask(this, ChatUtils.toUserJid(this.jobNumber),
						this.nickName).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.mail_button:
			Intent mailIntent = new Intent(context, MailComposeActivity.class);
			ArrayList<String> list = new ArrayList<String>();
			list.add(ChatUtils.getUsernameFromJid(jid));
			mailIntent.putStringArrayListExtra("persons", list);
			if (content != null && url != null && title != null) {
				mailIntent.putExtra("content", content);
				mailIntent.putExtra("title", title);
				mailIntent.putExtra("url", url);
			}
			startActivity(mailIntent);
			finish();
			break;
		case R.id.move_group_button:
			Intent moveGroupIntent = new Intent(this, MoveGroupActivity.class);
			moveGroupIntent.putExtra("jid", this.jid);
			moveGroupIntent.putStringArrayListExtra("groups", database
					.getGroupsOfFriend(ChatUtils.getUsernameFromJid(this.jid)));
			startActivity(moveGroupIntent);
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		instance = this;
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		actionButton = (Button) findViewById(R.id.action_button);
		backButton = (ImageButton) findViewById(R.id.back_button);
		avatarView = (ImageView) findViewById(R.id.avatar);
		titleView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		sexView = (TextView) findViewById(R.id.sex);
		placeView = (TextView) findViewById(R.id.place);
		departmentView = (TextView) findViewById(R.id.department);
		officePhoneView = (TextView) findViewById(R.id.office_phone);
		labelView = (TextView) findViewById(R.id.label);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		secondaryLayout = (LinearLayout) findViewById(R.id.secondary_layout);
		mobilePhoneView = (TextView) findViewById(R.id.mobile_phone);
		extraLayout = (LinearLayout) findViewById(R.id.extra_layout);
		addContactButton = (Button) findViewById(R.id.add_contact_button);
		chatButton = (Button) findViewById(R.id.chat_button);
		mailButton = (Button) findViewById(R.id.mail_button);
		shareButton = (Button) findViewById(R.id.share_button);
		moveGroupButton = (Button) findViewById(R.id.move_group_button);
		// Header fallbacks: with only a "jid" extra whose username is u, jobNumber becomes u,
		// nickName becomes u, and the title reads "u/u".
		jid = getIntent().getStringExtra("jid");
		// The fragment is given the jid here but is not added; the avatar click listener is what
		// shows it.
		avatarsFragment = new AvatarsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("jid", jid);
		avatarsFragment.setArguments(bundle);
		jobNumber = getIntent().getStringExtra("name");
		if (jobNumber == null)
			jobNumber = ChatUtils.getUsernameFromJid(jid);
		nickName = getIntent().getStringExtra("nick");
		if (nickName == null)
			nickName = this.jobNumber;

		titleView.setText(nickName + "/" + jobNumber);
		subtitleView.setText(jobNumber);

		// Views are bound before this call because loadProfileFromJson writes into them; the
		// cached copy shows at once, and ProfileLoadTask then fetches data for the same jobNumber.
		String profileJson = database.getProfile(this.jobNumber);
		if (profileJson != null)
			loadProfileFromJson(profileJson);
		new ProfileLoadTask(this).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, jobNumber);
		updateButtons();
		backButton.setOnClickListener(new ProfileMenuClickListener(this));
		int size = getResources().getDimensionPixelSize(
				R.dimen.secondary_avatar_size);
		XmppService.setUserImage(this, avatarView, size, jid);
		avatarView.setOnClickListener(new AvatarViewClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a remark saved from the menu's editor becomes the name shown
		if (requestCode == 3 && resultCode == RESULT_OK) {
			nickName = data.getStringExtra("name");
			titleView.setText(nickName + "/" + jobNumber);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the avatar view is not visible the menu key is consumed and nothing is shown.
		// Otherwise the popup is shown after hiding the keyboard, and the event still reaches the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			initMenuPopup();
			if (!avatarsFragment.isVisible())
				return true;
			View parent = getWindow().getDecorView();
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			} else {
				if (getCurrentFocus() != null)
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getApplicationWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				menuPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides any showcase overlay and clears its shared bounds before the screen leaves view.
		if (showcaseView != null) {
			showcaseView.hide();
			ShowcaseView.clearBounds();
		}
	}

}

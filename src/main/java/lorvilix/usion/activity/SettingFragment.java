/*
 * Settings screen fragment that builds its views, shows the user's name, avatar and text size
 * level, and routes every row's click through one onClick switch. Each row opens another activity,
 * a list dialog, or a confirmation dialog whose positive button runs a callback built with this
 * fragment. An avatar change comes from the gallery or the camera, goes through CaptureActivity
 * with cachePicture as the save path, and is then uploaded on a background thread while a loading
 * dialog shows. An avatar-update broadcast receiver is registered in onStart and unregistered in
 * onStop.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import com.lorvilix.util.MessageUtil;

import java.io.File;

public class SettingFragment extends Fragment implements View.OnClickListener {

	/**
	 * Request codes compared in onActivityResult, where only the first three have branches, so
	 * results for the about and traffic screens are ignored.
	 */
	private final int pickRequest = 1;
	private final int captureRequest = 2;
	private final int cropRequest = 3;
	private final int aboutRequest = 4;
	private final int trafficRequest = 5;
	/**
	 * Opened from the shared "Wesion_M" file in onCreateView and read there for this user's
	 * THREE_PWD_ entry.
	 */
	SharedPreferences preferences;
	/**
	 * Holds the user JID, not the plain username, and is passed to XmppService.setUserImage to
	 * load the avatar.
	 */
	String userName;
	private SettingAvatarUpdateReceiver receiver;
	ImageView avatar;
	private TextView account;
	TextView threePwd;
	private TextView moreProfile;
	private TextView qrCode;
	private Button exit;
	private TextView volume;
	/**
	 * Per-user database file named after the user's JID plus ".db"; it supplies the profile JSON
	 * and the service account's nickname.
	 */
	ChatDatabase database;
	private TextView gesture;
	/**
	 * Path of the per-user image file that the camera writes into and that CaptureActivity is told
	 * to save its result to.
	 */
	String cachePicture;
	/**
	 * Avatar source dialog, built on the first avatar tap and reused afterwards; the text size
	 * dialog is instead created fresh on each tap.
	 */
	Dialog dialog;
	private RelativeLayout textSizeSet;
	private TextView textSizeLevel;
	private TextView trafficControl;
	private TextView clearCache;
	private TextView clearChat;
	private TextView deleteChat;
	private TextView serviceChat;
	/**
	 * Text size level labels from resources, indexed by the value ChatUtils.getTextSize returns.
	 */
	String[] object;
	private TextView about;
	private Button deleteAccount;

	/** Opens the camera, writing the photo to the cached picture path. */
	static void startCamera(SettingFragment fragment) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File(UsionApplication.cacheDir);
		// The camera opens if the cache directory already exists or can be created; otherwise only
		// a message is shown.
		if (!dir.exists() && !dir.mkdirs()) {
			MessageUtil.show(fragment.getActivity(), R.string.sdcard_unavailable);
		} else {
			// EXTRA_OUTPUT makes the camera store the full photo at cachePicture, so the capture
			// branch of onActivityResult reads it from that file rather than from the returned
			// intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(fragment.cachePicture)));
			// Request code 2 equals captureRequest.
			fragment.startActivityForResult(intent, 2);
		}
	}

	/** Opens the gallery to pick an image. */
	static void startGallery(SettingFragment fragment) {
		// Request code 1 equals pickRequest; the chosen image comes back as a content URI in the
		// result intent.
		fragment.startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped for every request code.
		if (resultCode != Activity.RESULT_OK)
			return;
		File file = new File(cachePicture);
		switch (requestCode) {
		case pickRequest:
			File picked = file;
			// With no result intent the pick falls back to the cache file, and an exception during
			// the lookup also falls back to it, while a null cursor or an empty result aborts.
			if (data != null) {
				try {
					Uri selectedImage = data.getData();

					// The MediaStore DATA column gives the picked image's file system path.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getActivity().getContentResolver().query(
							selectedImage, filePathColumn, null, null, null);
					if (cursor != null) {
						try {
							if (cursor.moveToFirst()) {
								int columnIndex = cursor
										.getColumnIndex(filePathColumn[0]);
								String picturePath = cursor.getString(columnIndex);
								picked = new File(picturePath);

							} else {
								picked = null;
							}
						} finally {
							cursor.close();
						}
					} else {
						picked = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					picked = file;
				}
			}
			// Null only when the URI could not be resolved to a row, in which case nothing further
			// happens.
			if (picked == null)
				return;
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			intent.putExtra("path", picked.getPath());
			intent.putExtra("savePath", cachePicture);
			// CaptureActivity receives the source "path" and the "savePath" to write to; its OK
			// result comes back here as cropRequest.
			startActivityForResult(intent, cropRequest);
			break;
		case captureRequest:
			Intent intentPhoto = new Intent(getActivity(),
					CaptureActivity.class);
			// The camera wrote to cachePicture, so the same file is both input and output for this
			// step.
			intentPhoto.putExtra("path", file.getPath());
			intentPhoto.putExtra("savePath", cachePicture);
			startActivityForResult(intentPhoto, cropRequest);
			break;
		case cropRequest:
			// The result image is now at cachePicture; the upload runs off the main thread in
			// AvatarUpdateRunnable, which is handed this loading dialog.
			LoadingDialog dialog = new LoadingDialog(getActivity(),
					R.string.setting_avatar_uploading);
			dialog.show();
			new Thread(new AvatarUpdateRunnable(this, dialog)).start();
			return;
		// Results for the profile (0), about (4) and traffic (5) requests end here.
		default:
			return;
		}

	}

	@Override
	public void onClick(View v) {
		Dialog dialog;
		View view;
		ListView levelListViews;
		switch (v.getId()) {
		case R.id.iv_photo:
			// Built once and reused; later taps only show it if it is not already visible.
			if (this.dialog == null) {
				this.dialog = new Dialog(getActivity(), R.style.dialog);
				this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				// Inflating against the dialog's decor view with attachToRoot false gives the root
				// its layout parameters without adding the view.
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_list,
						(ViewGroup) this.dialog.getWindow().getDecorView(),
						false);
				ListView listView = (ListView) view
						.findViewById(R.id.listView);
				String[] stringArray = getActivity().getResources()
						.getStringArray(R.array.setting_avatar_options);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(), R.layout.text_view,
						R.id.textView, stringArray);
				listView.setAdapter(adapter);
				TextView title = (TextView) view
						.findViewById(R.id.tv_title);
				title.setText(R.string.setting_avatar_dialog_title);
				listView.setOnItemClickListener(new SettingItemClickListener(
						this));
				this.dialog.setContentView(view);
				this.dialog.setCanceledOnTouchOutside(true);
			}
			if (!this.dialog.isShowing())
				this.dialog.show();
			break;
		case R.id.rl_size:
			// A new dialog is built on every tap of the text size row.
			dialog = new Dialog(getActivity(), R.style.dialog);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, (ViewGroup) dialog.getWindow().getDecorView(), false);
			levelListViews = (ListView) view
					.findViewById(R.id.listView);
			TextView titles = (TextView) view
					.findViewById(R.id.tv_title);
			titles.setText(R.string.setting_text_size_title);
			// The adapter lists the labels in object; TextSizeClickListener is handed the dialog
			// as well as the fragment.
			TextSizeAdapter levelListViewAdapters = new TextSizeAdapter(this, getActivity(),object);
			levelListViews.setAdapter(levelListViewAdapters);
			levelListViews.setOnItemClickListener(new TextSizeClickListener(this, dialog));

			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			break;
		case R.id.tv_forget_three_pwd:
			// Each confirmation below passes null for the negative button and a callback built
			// with this fragment for the positive button.
			new DialogBuilder(getActivity())
					.setTitle(R.string.setting_clear_three_pwd_title)
					.setMessage(R.string.setting_clear_three_pwd_message)
					.setNegativeButton(null)
					.setPositiveButton(new ClearThreePwdCallback(this))
					.show();
			break;
		case R.id.tv_profile:
			Intent intent = new Intent(getActivity(), MoreProfileActivity.class);
			// The profile JSON is read from the local database by username and sent along with the
			// username; request code 0 has no branch in onActivityResult.
			intent.putExtra("jsonprofile",
					database.getProfile(ChatUtils.getUsername(getActivity())));
			intent.putExtra("userid", ChatUtils.getUsername(getActivity()));
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_code:
			Intent codeIntent = new Intent(getActivity(), QRCodeActivity.class);
			codeIntent.putExtra("ftype", "0");
			codeIntent.putExtra("id", ChatUtils.getUsername(getActivity()));
			startActivity(codeIntent);
			break;
		case R.id.tv_set_volume:
			startActivityForResult(new Intent(getActivity(),
					SettingVolumeActivity.class), 1);
			break;
		case R.id.tv_lock_screen:
			startActivity(new Intent(getActivity(), GestureLockActivity.class));
			break;
		case R.id.tv_set_traffic_control:
			startActivityForResult(new Intent(getActivity(),
					TrafficControlActivity.class), trafficRequest);
			break;
		case R.id.tv_set_clear_message_list:
			// Despite its id, this row opens the picture-cache confirmation with
			// ClearPictureCacheCallback.
			new DialogBuilder(getActivity())
					.setTitle(R.string.setting_clear_picture_title)
					.setMessage(R.string.setting_clear_picture_message)
					.setNegativeButton(null)
					.setPositiveButton(new ClearPictureCacheCallback(this))
					.show();
			break;
		case R.id.tv_set_clear_pic_cache:
			// Despite its id, this row opens the clear-chat confirmation, whose positive action is
			// CacheSizeCallback.
			new DialogBuilder(getActivity())
					.setTitle(R.string.setting_clear_chat_title)
					.setMessage(R.string.setting_clear_chat_message)
					.setNegativeButton(null)
					.setPositiveButton(new CacheSizeCallback(this))
					.show();
			break;
		case R.id.tv_set_clear_all_chat_message:
			// Despite its id, this row opens the refresh confirmation, handled by
			// RefreshCacheCallback.
			new DialogBuilder(getActivity())
					.setTitle(R.string.setting_refresh_title)
					.setMessage(R.string.setting_refresh_message)
					.setNegativeButton(null)
					.setPositiveButton(new RefreshCacheCallback(this))
					.show();
			break;
		case R.id.tv_about:
			startActivityForResult(new Intent(getActivity(),
					AboutActivity.class), aboutRequest);
			break;
		case R.id.btn_exit:
			new DialogBuilder(getActivity())
					.setTitle(R.string.setting_account_dialog_title)
					.setMessage(R.string.setting_logout_message)
					.setNegativeButton(null)
					.setPositiveButton(new LogoutCallback(this)).show();
			break;
		case R.id.btn_set_logout:
			// This button uses the mail logout confirmation message and runs DeleteAccountCallback
			// on confirm.
			new DialogBuilder(getActivity())
					.setTitle(R.string.setting_account_dialog_title)
					.setMessage(R.string.mail_logout_confirm)
					.setNegativeButton(null)
					.setPositiveButton(new DeleteAccountCallback(this))
					.show();
			break;
		case R.id.tv_usionteam:
			// Opens a chat with the fixed "e0000001" account, passing its JID, its bare name and
			// the nickname found in the local database.
			Intent intents = new Intent(getActivity(),ChatActivity.class);

			String nickname = database.getFriendNickname("e0000001");
			intents.putExtra("user", ChatUtils.toUserJid("e0000001"));
			intents.putExtra("name", "e0000001");
			intents.putExtra("nickname", nickname);
			startActivity(intents);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_fragment, container,
				false);

		database = new ChatDatabase(getActivity(), ChatUtils.getUserJid(
				getActivity()) + ".db");

		avatar = (ImageView) view.findViewById(R.id.iv_photo);
		account = (TextView) view.findViewById(R.id.tv_info);
		threePwd = (TextView) view.findViewById(R.id.tv_forget_three_pwd);
		moreProfile = (TextView) view
				.findViewById(R.id.tv_profile);
		qrCode = (TextView) view.findViewById(R.id.tv_code);
		volume = (TextView) view.findViewById(R.id.tv_set_volume);
		gesture = (TextView) view.findViewById(R.id.tv_lock_screen);
		textSizeSet = (RelativeLayout) view.findViewById(R.id.rl_size);
		textSizeLevel = (TextView) view.findViewById(R.id.tv_size);
		trafficControl = (TextView) view.findViewById(R.id.tv_set_traffic_control);
		clearCache = (TextView) view.findViewById(R.id.tv_set_clear_message_list);
		clearChat = (TextView) view.findViewById(R.id.tv_set_clear_pic_cache);
		deleteChat = (TextView) view.findViewById(R.id.tv_set_clear_all_chat_message);
		serviceChat = (TextView) view.findViewById(R.id.tv_usionteam);
		about = (TextView) view.findViewById(R.id.tv_about);
		exit = (Button) view.findViewById(R.id.btn_exit);
		deleteAccount = (Button) view.findViewById(R.id.btn_set_logout);

		// The three password row is made visible only when a non-empty value is stored under
		// THREE_PWD_ plus the username; otherwise it keeps its layout visibility.
		preferences = getActivity().getSharedPreferences("Wesion_M",
				Context.MODE_APPEND);
		String pwd = preferences.getString(
				"THREE_PWD_" + ChatUtils.getUsername(getActivity()), "");
		if (!pwd.isEmpty()) {
			threePwd.setVisibility(View.VISIBLE);
		}
		account.setText(ChatUtils.getName(getActivity()) + "/"
				+ ChatUtils.getUsername(getActivity()));
		userName = ChatUtils.getUserJid(getActivity());
		// Plain string concatenation, so the path is cacheDir directly followed by "cachePicture"
		// and the JID.
		cachePicture = UsionApplication.cacheDir + "cachePicture"
				+ ChatUtils.getUserJid(getActivity());
		int avatarSize = getActivity().getResources().getDimensionPixelSize(
				R.dimen.avatar_request_size);
		XmppService.setUserImage(getActivity(), avatar, avatarSize, userName);
		object = getActivity().getResources().getStringArray(R.array.text_size_levels);
		// The stored text size must be a valid index into text_size_levels, or this lookup throws.
		textSizeLevel
				.setText(object[ChatUtils.getTextSize(getActivity())]);

		// Every row shares this fragment as its click listener, and onClick tells them apart by
		// view id.
		avatar.setOnClickListener(this);
		threePwd.setOnClickListener(this);
		moreProfile.setOnClickListener(this);
		qrCode.setOnClickListener(this);
		volume.setOnClickListener(this);
		gesture.setOnClickListener(this);
		textSizeSet.setOnClickListener(this);
		trafficControl.setOnClickListener(this);
		clearCache.setOnClickListener(this);
		clearChat.setOnClickListener(this);
		deleteChat.setOnClickListener(this);
		serviceChat.setOnClickListener(this);
		about.setOnClickListener(this);
		exit.setOnClickListener(this);
		deleteAccount.setOnClickListener(this);
		return view;
	}

	@Override
	public void onStart() {
		// The receiver instance is created once and reused across start and stop cycles.
		if (receiver == null) {
			receiver = new SettingAvatarUpdateReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("lorvilix.wesion.avatar.update");
		// Registered on each start and unregistered in onStop, so avatar updates arrive only while
		// the fragment is started.
		getActivity().registerReceiver(receiver, filter);
		super.onStart();
	}

	@Override
	public void onStop() {
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		super.onStop();
	}

}

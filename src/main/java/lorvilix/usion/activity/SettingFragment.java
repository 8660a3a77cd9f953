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

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import com.lorvilix.util.MessageUtil;

import java.io.File;

public class SettingFragment extends Fragment implements View.OnClickListener {

	private final int pickRequest = 1;
	private final int captureRequest = 2;
	private final int cropRequest = 3;
	private final int aboutRequest = 4;
	private final int trafficRequest = 5;
	SharedPreferences preferences;
	String userName;
	private AvatarUpdateReceiver2 receiver;
	ImageView avatar;
	private TextView account;
	TextView threePwd;
	private TextView moreProfile;
	private TextView qrCode;
	private Button exit;
	private TextView volume;
	ChatDatabase database;
	private TextView gesture;
	String cachePicture;
	Dialog dialog;
	private RelativeLayout textSizeSet;
	private TextView textSizeLevel;
	private TextView trafficControl;
	private TextView clearCache;
	private TextView clearChat;
	private TextView deleteChat;
	private TextView serviceChat;
	String[] object;
	private TextView about;
	private Button deleteAccount;

	/** Opens the camera, writing the photo to the cached picture path. */
	static void startCamera(SettingFragment fragment) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File(UsionApplication.cacheDir);
		if (!dir.exists() && !dir.mkdirs()) {
			MessageUtil.show(fragment.getActivity(), 2131100169);
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(fragment.cachePicture)));
			fragment.startActivityForResult(intent, 2);
		}
	}

	/** Opens the gallery to pick an image. */
	static void startGallery(SettingFragment fragment) {
		fragment.startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK)
			return;
		File file = new File(cachePicture);
		switch (requestCode) {
		case pickRequest:
			File picked = file;
			if (data != null) {
				try {
					Uri selectedImage = data.getData();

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
			if (picked == null)
				return;
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			intent.putExtra("path", picked.getPath());
			intent.putExtra("savePath", cachePicture);
			startActivityForResult(intent, cropRequest);
			break;
		case captureRequest:
			Intent intentPhoto = new Intent(getActivity(),
					CaptureActivity.class);
			intentPhoto.putExtra("path", file.getPath());
			intentPhoto.putExtra("savePath", cachePicture);
			startActivityForResult(intentPhoto, cropRequest);
			break;
		case cropRequest:
			LoadingDialog dialog = new LoadingDialog(getActivity(),
					2131100701);
			dialog.show();
			new Thread(new AvatarUpdateRunnable(this, dialog)).start();
			return;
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
		case 2131493507:
			if (this.dialog == null) {
				this.dialog = new Dialog(getActivity(), 2131231092);
				this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				view = LayoutInflater.from(getActivity()).inflate(
						2130903197,
						(ViewGroup) this.dialog.getWindow().getDecorView(),
						false);
				ListView listView = (ListView) view
						.findViewById(2131493108);
				String[] stringArray = getActivity().getResources()
						.getStringArray(2131361798);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(), 2130903387,
						2131493585, stringArray);
				listView.setAdapter(adapter);
				TextView title = (TextView) view
						.findViewById(2131493013);
				title.setText(2131099770);
				listView.setOnItemClickListener(new SettingItemClickListener(
						this));
				this.dialog.setContentView(view);
				this.dialog.setCanceledOnTouchOutside(true);
			}
			if (!this.dialog.isShowing())
				this.dialog.show();
			break;
		case 2131493959:
			dialog = new Dialog(getActivity(), 2131231092);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			view = LayoutInflater.from(getActivity()).inflate(2130903197, (ViewGroup) dialog.getWindow().getDecorView(), false);
			levelListViews = (ListView) view
					.findViewById(2131493108);
			TextView titles = (TextView) view
					.findViewById(2131493013);
			titles.setText(2131099771);
			TextSizeAdapter levelListViewAdapters = new TextSizeAdapter(this, getActivity(),object);
			levelListViews.setAdapter(levelListViewAdapters);
			levelListViews.setOnItemClickListener(new TextSizeClickListener(this, dialog));

			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			break;
		case 2131493956:
			new DialogBuilder(getActivity())
					.setTitle(2131100583)
					.setMessage(2131100194)
					.setNegativeButton(null)
					.setPositiveButton(new ClearThreePwdCallback(this))
					.show();
			break;
		case 2131493957:
			Intent intent = new Intent(getActivity(), MoreProfileActivity.class);
			intent.putExtra("jsonprofile",
					database.getProfile(ChatUtils.getUsername(getActivity())));
			intent.putExtra("userid", ChatUtils.getUsername(getActivity()));
			startActivityForResult(intent, 0);
			break;
		case 2131493777:
			Intent codeIntent = new Intent(getActivity(), QRCodeActivity.class);
			codeIntent.putExtra("ftype", "0");
			codeIntent.putExtra("id", ChatUtils.getUsername(getActivity()));
			startActivity(codeIntent);
			break;
		case 2131493958:
			startActivityForResult(new Intent(getActivity(),
					SettingVolumeActivity.class), 1);
			break;
		case 2131493078:
			startActivity(new Intent(getActivity(), GestureLockActivity.class));
			break;
		case 2131493961:
			startActivityForResult(new Intent(getActivity(),
					TrafficControlActivity.class), trafficRequest);
			break;
		case 2131493962:
			new DialogBuilder(getActivity())
					.setTitle(2131100486)
					.setMessage(2131100571)
					.setNegativeButton(null)
					.setPositiveButton(new ClearPictureCacheCallback(this))
					.show();
			break;
		case 2131493963:
			new DialogBuilder(getActivity())
					.setTitle(2131100487)
					.setMessage(2131100572)
					.setNegativeButton(null)
					.setPositiveButton(new CacheSizeCallback(this))
					.show();
			break;
		case 2131493964:
			new DialogBuilder(getActivity())
					.setTitle(2131100485)
					.setMessage(2131100570)
					.setNegativeButton(null)
					.setPositiveButton(new RefreshCacheCallback(this))
					.show();
			break;
		case 2131493966:
			startActivityForResult(new Intent(getActivity(),
					AboutActivity.class), aboutRequest);
			break;
		case 2131493897:
			new DialogBuilder(getActivity())
					.setTitle(2131099938)
					.setMessage(2131100035)
					.setNegativeButton(null)
					.setPositiveButton(new LogoutCallback(this)).show();
			break;
		case 2131493967:
			new DialogBuilder(getActivity())
					.setTitle(2131099938)
					.setMessage(2131100037)
					.setNegativeButton(null)
					.setPositiveButton(new DeleteAccountCallback(this))
					.show();
			break;
		case 2131493965:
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
		View view = inflater.inflate(2130903379, container,
				false);

		database = new ChatDatabase(getActivity(), ChatUtils.getUserJid(
				getActivity()) + ".db");

		avatar = (ImageView) view.findViewById(2131493507);
		account = (TextView) view.findViewById(2131493174);
		threePwd = (TextView) view.findViewById(2131493956);
		moreProfile = (TextView) view
				.findViewById(2131493957);
		qrCode = (TextView) view.findViewById(2131493777);
		volume = (TextView) view.findViewById(2131493958);
		gesture = (TextView) view.findViewById(2131493078);
		textSizeSet = (RelativeLayout) view.findViewById(2131493959);
		textSizeLevel = (TextView) view.findViewById(2131493391);
		trafficControl = (TextView) view.findViewById(2131493961);
		clearCache = (TextView) view.findViewById(2131493962);
		clearChat = (TextView) view.findViewById(2131493963);
		deleteChat = (TextView) view.findViewById(2131493964);
		serviceChat = (TextView) view.findViewById(2131493965);
		about = (TextView) view.findViewById(2131493966);
		exit = (Button) view.findViewById(2131493897);
		deleteAccount = (Button) view.findViewById(2131493967);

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
		cachePicture = UsionApplication.cacheDir + "cachePicture"
				+ ChatUtils.getUserJid(getActivity());
		int avatarSize = getActivity().getResources().getDimensionPixelSize(
				2131165355);
		XmppService.setUserImage(getActivity(), avatar, avatarSize, userName);
		object = getActivity().getResources().getStringArray(2131361828);
		textSizeLevel
				.setText(object[ChatUtils.getTextSize(getActivity())]);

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
		if (receiver == null) {
			receiver = new AvatarUpdateReceiver2(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("lorvilix.wesion.avatar.update");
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

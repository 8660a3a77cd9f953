/*
 * Turns a tap on the attachment grid into one action chosen by item position. Pickers, camera,
 * location, friend selection and mail compose are each launched for a result on the owning
 * activity. The video option instead records in place through an embedded fragment. That path
 * shares state with MicroVideoStateHandler and ShowVideoViewRunnable through the activity's
 * videoPlaying flag and videoFragment field, which those classes read back when recording ends.
 */
package lorvilix.usion.activity.techFAQ;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.R;
import lorvilix.usion.activity.FilePickerActivity;
import lorvilix.usion.activity.ImagePickerActivity;
import lorvilix.usion.activity.LocationActivity;
import lorvilix.usion.activity.SelectFriendActivity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.microvideo.MicroVideoFragment;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.mailcompose.MailComposeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

// 底部附加功能网格的点击监听器，根据位置启动不同功能
final class AttachMenuClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Activity that owns the grid; every action starts from it, and results come back to its
	 * onActivityResult.
	 */
	final TechChatActivity activity;

	AttachMenuClickListener(TechChatActivity act) {
		this.activity = act;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		// Positions outside 0 to 6 fall through with no action. Each result-launching case has its
		// own request code, and the mail case uses 7, not 6, so results must be matched on that
		// value.
		switch (position) {
			case 0:
				intent = new Intent(activity, ImagePickerActivity.class);
				activity.startActivityForResult(intent, 1);
				break;
			case 1:
				activity.videoPlaying = true;
				FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
				activity.videoFragment = new MicroVideoFragment();
				transaction.add(R.id.video, activity.videoFragment);
				transaction.commit();
				// The listener is set right after commit; commit is asynchronous, so it goes onto
				// the fragment object before the fragment is attached.
				activity.videoFragment.setMicroVideoStateListener(new MicroVideoStateHandler(this));
				// The container is made visible 50 ms later rather than at once.
				activity.findViewById(R.id.video).postDelayed(new ShowVideoViewRunnable(this), 50L);
				activity.emojiGrid.setVisibility(View.GONE);
				activity.emojiCheckBox.setChecked(false);
				break;
			case 2:
				Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				File cameraDir = new File(UsionApplication.imageDir);
				if (!cameraDir.exists()) {
					cameraDir.mkdirs();
				}
				// The name holds the current date and time down to the second, with the hour in
				// the kk (1 to 24) format.
				File cameraFile = new File(cameraDir, "IMG_" + DateFormat.format("yyyyMMdd_kkmmss", new Date()) + ".jpg");
				// The path is kept on the activity before launching, so the image written by the
				// camera can be found when the result arrives.
				activity.pendingImagePath = cameraFile.getPath();
				// "output" is the MediaStore.EXTRA_OUTPUT key, which tells the camera app where to
				// write the full image.
				cameraIntent.putExtra("output", Uri.fromFile(cameraFile));
				activity.startActivityForResult(cameraIntent, 2);
				break;
			case 3:
				intent = new Intent(activity, LocationActivity.class);
				activity.startActivityForResult(intent, 3);
				break;
			case 4:
				intent = new Intent(activity, SelectFriendActivity.class);
				activity.startActivityForResult(intent, 4);
				break;
			case 5:
				intent = new Intent(activity, FilePickerActivity.class);
				activity.startActivityForResult(intent, 5);
				break;
			case 6:
				Intent mailIntent = new Intent(activity.context, MailComposeActivity.class);
				ArrayList<String> recipients = new ArrayList<>();
				// The mail is addressed to the chat contact, with the JID reduced to its user
				// name.
				recipients.add(ChatUtils.getUsernameFromJid(activity.contactUser));
				mailIntent.putStringArrayListExtra("persons", recipients);
				activity.startActivityForResult(mailIntent, 7);
				break;
		}
	}
}

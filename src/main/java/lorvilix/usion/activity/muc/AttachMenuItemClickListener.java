/*
 * Dispatches taps in the chat's attachment menu by position. Positions 0 and 3 to 6 open an image
 * picker, location, friend-selection, file-picker or mail-compose screen for a result. Position 2
 * starts the system camera, and position 1 embeds a micro-video recorder fragment in the chat
 * screen. Each launched activity gets its own request code (1 to 5, or 7) so the results can be
 * told apart, and any other position does nothing. State for later steps is left in activity
 * fields such as photoPath, videoPlaying and microVideoFragment.
 */
package lorvilix.usion.activity.muc;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.R;
import lorvilix.usion.activity.FilePickerActivity;
import lorvilix.usion.activity.ImagePickerActivity;
import lorvilix.usion.activity.LocationActivity;
import lorvilix.usion.activity.SelectFriendActivity;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.microvideo.MicroVideoFragment;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.mailcompose.MailComposeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.jivesoftware.smack.XMPPException;

final class AttachMenuItemClickListener implements AdapterView.OnItemClickListener {
  final MultiUserChatActivity activity;

    AttachMenuItemClickListener(MultiUserChatActivity multiuserchatactivity) {
        activity = multiuserchatactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        switch (position) {
            default:
                break;
            case 0:
                Intent intent = new Intent(activity.context, ImagePickerActivity.class);
                activity.startActivityForResult(intent, 1);
                break;
            case 1:
                // videoPlaying is set before the fragment exists, and MicroVideoListener clears it
                // again on cancel, error or finish.
                activity.videoPlaying = true;
                FragmentTransaction fragmenttransaction = activity.getFragmentManager().beginTransaction();
                activity.microVideoFragment = new MicroVideoFragment();
                fragmenttransaction.add(R.id.micro_video_content, activity.microVideoFragment);
                fragmenttransaction.commit();
                // commit() only schedules the transaction, so the listener is set on the new
                // instance before it is attached. MicroVideoListener later reads the fragment back
                // through activity.microVideoFragment.
                activity.microVideoFragment.setMicroVideoStateListener(new MicroVideoListener(this));
                // The container is not shown here but 50 ms later by ShowOverlayRunnable, posted
                // on the container view itself.
                activity.findViewById(R.id.micro_video_content).postDelayed(new ShowOverlayRunnable(this), 50L);
                activity.faceGrid.setVisibility(View.GONE);
                activity.keyToggleBox.setChecked(false);
                break;
            case 2:
                Intent action_image_capture = new Intent("android.media.action.IMAGE_CAPTURE");
                File file = new File(UsionApplication.imageDir);
                if(!file.exists())
                    file.mkdirs();
                // In Android DateFormat, kk is the hour from 01 to 24, so a photo taken at
                // 13:05:09 gets a name ending "_130509.jpg". Two shots within the same second map
                // to the same file.
                file = new File(file, (new StringBuilder()).append("IMG_")
                        .append(android.text.format.DateFormat.format("yyyyMMdd_kkmmss", new Date())).append(".jpg").toString());
                // The path is kept on the activity before launch because the camera writes to this
                // file and does not hand the path back.
                activity.photoPath = file.getPath();
                // "output" is the MediaStore.EXTRA_OUTPUT key that tells the camera where to write
                // the image.
                action_image_capture.putExtra("output", Uri.fromFile(file));
                activity.startActivityForResult(action_image_capture, 2);
                break;
            case 3:
                Intent locationIntent = new Intent(activity.context, LocationActivity.class);
                activity.startActivityForResult(locationIntent, 3);
                break;
            case 4:
                Intent selectFriendIntent = new Intent(activity.context, SelectFriendActivity.class);
                activity.startActivityForResult(selectFriendIntent, 4);
                break;
            case 5:
                Intent filePickerIntent = new Intent(activity.context, FilePickerActivity.class);
                activity.startActivityForResult(filePickerIntent, 5);
                break;
            case 6:
                Intent mailIntent = new Intent(activity.context, MailComposeActivity.class);
                ArrayList<String> arrlist = new ArrayList<String>();
                try {
                    MucRoomManager.getInstance();
                    // Looks up room members by the room's service JID. If an XMPPException is
                    // thrown, the list keeps only the names gathered so far, possibly none, and
                    // the mail screen still opens.
                    for (RoomUsersIQ.User user : MucRoomManager.getRoomUsers(
                            ChatUtils.toServiceJid(activity.roomJid)).getUsers()) {
                        // A member is skipped when its JID is contained in the current user's JID,
                        // which leaves the user out. The remaining members are reduced to
                        // usernames for the "persons" extra.
                        if (!ChatUtils.getUserJid(activity.context).contains(user.getJid()))
                            arrlist.add(ChatUtils.getUsernameFromJid(user.getJid()));
                    }
                }
                catch (XMPPException xmppexception) {
                    xmppexception.printStackTrace();
                }
                mailIntent.putStringArrayListExtra("persons", arrlist);
                activity.startActivityForResult(mailIntent, 7);
                break;
            }
    }
}

/*
 * Maps a tap on a position of the chat attachment grid to an action. Positions 0, 3, 4 and 5 open
 * pickers, 2 starts the camera, 1 opens an inline micro-video recorder and 6 opens mail compose
 * addressed to the chat peer. Each started activity gets its own request code so ChatActivity can
 * tell the results apart. The micro-video case passes this listener to MicroVideoListener and
 * ShowMicroVideoRunnable, which reach the activity through its activity field. Positions outside 0
 * to 6 do nothing.
 */
package lorvilix.usion.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.microvideo.MicroVideoFragment;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.mailcompose.MailComposeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

final class ChatAttachmentItemListener
    implements android.widget.AdapterView.OnItemClickListener
{

    /**
     * Package-private so that MicroVideoListener and ShowMicroVideoRunnable can reach the activity
     * as owner.activity.
     */
    final ChatActivity activity;

    ChatAttachmentItemListener(ChatActivity chatactivity)
    {
        activity = chatactivity;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        switch(position)
        {
        default:
            break;
        case 0:
			Intent pickImageIntent = new Intent(activity, ImagePickerActivity.class);
			activity.startActivityForResult(pickImageIntent, 1);
			break;
        case 5: // '\005'
            Intent filePickerIntent = new Intent(activity, FilePickerActivity.class);
            activity.startActivityForResult(filePickerIntent, 5);
            break;
        case 2: // '\002'
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The image directory is created on demand before the camera is asked to write into
            // it.
            File file = new File(UsionApplication.imageDir);
            if (!file.exists())
            {
                file.mkdirs();
            }
            // The name has the form IMG_yyyyMMdd_kkmmss.jpg. The camera writes to the "output" Uri
            // and returns no path, so the path is kept in pendingPath for the result.
            File photoFile = new File(file, (new StringBuilder("IMG_")).append(DateFormat.format("yyyyMMdd_kkmmss", new Date())).append(".jpg").toString());
            activity.pendingPath = photoFile.getPath();
            intent.putExtra("output", Uri.fromFile(photoFile));
            activity.startActivityForResult(intent, 2);
            break;
        case 1: // '\001'
            // videoPlaying is set before the fragment is added; MicroVideoListener clears it on
            // cancel, error or finish.
            activity.videoPlaying = true;
            FragmentTransaction fragmenttransaction = activity.getFragmentManager().beginTransaction();
            activity.videoFragment = new MicroVideoFragment();
            // The fragment goes into container 0x7f0c027e, which ShowMicroVideoRunnable makes
            // visible after 50 ms and MicroVideoListener hides again.
            fragmenttransaction.add(0x7f0c027e, activity.videoFragment);
            fragmenttransaction.commit();
            // commit only schedules the transaction on the main thread, so setting the listener
            // right after it still happens before the transaction runs.
            activity.videoFragment.setMicroVideoStateListener(new MicroVideoListener(this));
            activity.findViewById(0x7f0c027e).postDelayed(new ShowMicroVideoRunnable(this), 50L);
            activity.extraGrid.setVisibility(View.GONE);
            activity.faceToggle.setChecked(false);
            break;
        case 4: // '\004'
            Intent selectFriendIntent = new Intent(activity, SelectFriendActivity.class);
            activity.startActivityForResult(selectFriendIntent, 4);
            break;
        case 3: // '\003'
            Intent locationIntent = new Intent(activity, LocationActivity.class);
            activity.startActivityForResult(locationIntent, 3);
            break;
        case 6: // '\006'
            Intent emailIntent = new Intent(activity.context, MailComposeActivity.class);
            ArrayList<String> personArray = new ArrayList<String>();
            // The peer's username, taken from userJid, is the only recipient in the persons list.
            // Request code 7 is used here because ChatMessageClickListener uses 6.
            personArray.add(ChatUtils.getUsernameFromJid(activity.userJid));
            emailIntent.putStringArrayListExtra("persons", personArray);
            activity.startActivityForResult(emailIntent, 7);
            break;
        }
    }
}

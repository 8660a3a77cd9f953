/*
 * Handles the three outcomes of the micro-video recorder opened from the attachment menu. Every
 * outcome clears videoPlaying, hides the recorder container, calls the fragment's onDestroy and
 * removes it in a new transaction. A finish also sends the result string, and an error shows its
 * message. Each callback reads the fragment from activity.microVideoFragment, so that field must
 * still point to the fragment this listener was attached to.
 */
package lorvilix.usion.activity.muc;

import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.microvideo.MicroVideoFragment;
import com.lorvilix.image.ToastUtil;

final class MicroVideoListener implements MicroVideoFragment.MicroVideoStateListener {
  final AttachMenuItemClickListener parent;
    MicroVideoListener(AttachMenuItemClickListener attachmenuitemclicklistener) {
        parent = attachmenuitemclicklistener;
    }
    @Override
    public void onCancel() {
        parent.activity.videoPlaying = false;
        parent.activity.findViewById(R.id.micro_video_content).setVisibility(View.GONE);
        parent.activity.microVideoFragment.onDestroy();
        FragmentTransaction fragmenttransaction = parent.activity.getFragmentManager().beginTransaction();
        fragmenttransaction.remove(parent.activity.microVideoFragment);
        fragmenttransaction.commit();
    }
    @Override
    public void onError(String s) {
        parent.activity.videoPlaying = false;
        parent.activity.findViewById(R.id.micro_video_content).setVisibility(View.GONE);
        // The error string from the recorder is shown to the user as is.
        ToastUtil.show(parent.activity.context, s);
        parent.activity.microVideoFragment.onDestroy();
        FragmentTransaction fragmenttransaction = parent.activity.getFragmentManager().beginTransaction();
        fragmenttransaction.remove(parent.activity.microVideoFragment);
        fragmenttransaction.commit();
    }
    @Override
    public void onFinish(String s) {
        parent.activity.videoPlaying = false;
        parent.activity.findViewById(R.id.micro_video_content).setVisibility(View.GONE);
        (new SendFileTask(parent.activity, s, Msg.MSG_TYPE[10])).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        parent.activity.microVideoFragment.onDestroy();
        FragmentTransaction fragmenttransaction = parent.activity.getFragmentManager().beginTransaction();
        fragmenttransaction.remove(parent.activity.microVideoFragment);
        fragmenttransaction.commit();
    }
}

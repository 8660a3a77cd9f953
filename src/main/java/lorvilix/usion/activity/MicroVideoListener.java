/*
 * Receives the outcome of the micro-video recorder that ChatAttachmentItemListener opened. All
 * three callbacks undo the opening steps: they clear videoPlaying, hide the container, call
 * onDestroy on the fragment and remove it in a new transaction. Finish also sends the recorded
 * file as message type index 10, and error shows its message as a toast.
 */
package lorvilix.usion.activity;

import android.app.FragmentTransaction;
import android.os.AsyncTask;

import android.view.View;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.microvideo.MicroVideoFragment;
import com.lorvilix.image.ToastUtil;

final class MicroVideoListener
    implements MicroVideoFragment.MicroVideoStateListener
{

    final ChatAttachmentItemListener owner;

    MicroVideoListener(ChatAttachmentItemListener chatattachmentitemlistener)
    {
        owner = chatattachmentitemlistener;
    }

    public final void onCancel()
    {
        owner.activity.videoPlaying = false;
        owner.activity.findViewById(0x7f0c027e).setVisibility(View.GONE);
        // onDestroy is called directly, and the removal transaction is only committed afterwards.
        owner.activity.videoFragment.onDestroy();
        FragmentTransaction fragmenttransaction = owner.activity.getFragmentManager().beginTransaction();
        fragmenttransaction.remove(owner.activity.videoFragment);
        fragmenttransaction.commit();
    }

    public final void onError(String msg)
    {
        owner.activity.videoPlaying = false;
        owner.activity.findViewById(0x7f0c027e).setVisibility(View.GONE);
        ToastUtil.show(owner.activity.context, msg);
        owner.activity.videoFragment.onDestroy();
        FragmentTransaction fragmenttransaction = owner.activity.getFragmentManager().beginTransaction();
        fragmenttransaction.remove(owner.activity.videoFragment);
        fragmenttransaction.commit();
    }

    public final void onFinish(String videoPath)
    {
        owner.activity.videoPlaying = false;
        owner.activity.findViewById(0x7f0c027e).setVisibility(View.GONE);
        // The send starts before the fragment is torn down; the task needs only the path string.
        SendFileTask task = new SendFileTask(owner.activity, videoPath, Msg.MSG_TYPE[10]);
        // The thread-pool executor keeps the upload from waiting behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        owner.activity.videoFragment.onDestroy();
        FragmentTransaction fragmenttransaction = owner.activity.getFragmentManager().beginTransaction();
        fragmenttransaction.remove(owner.activity.videoFragment);
        fragmenttransaction.commit();
    }
}

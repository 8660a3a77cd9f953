/*
 * Ends an in-place video recording started from the attachment grid. Each of the three outcomes
 * clears the activity's videoPlaying flag, hides the video container, destroys the fragment and
 * removes it with a new transaction. A finished recording is also sent as a file message, and an
 * error is shown as a toast.
 */
package lorvilix.usion.activity.techFAQ;

import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.microvideo.MicroVideoFragment;
import com.lorvilix.image.ToastUtil;

/**
 * 微视频状态的回调处理类
 */
final class MicroVideoStateHandler implements MicroVideoFragment.MicroVideoStateListener {
    /**
     * Holds the grid listener only to reach its activity.
     */
    final AttachMenuClickListener parent;

    MicroVideoStateHandler(AttachMenuClickListener parent) {
        this.parent = parent;
    }

    /**
     * 录像出错
     * @param errorMsg 错误信息
     */
    @Override
    public final void onError(String errorMsg) {
        this.parent.activity.videoPlaying = false;
        this.parent.activity.findViewById(R.id.video).setVisibility(View.GONE);
        ToastUtil.show(this.parent.activity.context, errorMsg);
        // onDestroy is called directly on the fragment before the fragment manager removes it.
        this.parent.activity.videoFragment.onDestroy();
        FragmentTransaction t = this.parent.activity.getFragmentManager().beginTransaction();
        t.remove(this.parent.activity.videoFragment);
        t.commit();
    }

    /**
     * 录像完成，参数为视频文件的地址。
     * @param path 视频文件的地址
     */
    @Override
    public final void onFinish(String path) {
        this.parent.activity.videoPlaying = false;
        this.parent.activity.findViewById(R.id.video).setVisibility(View.GONE);
        // The recorded file goes out as message type MSG_TYPE[10] on the thread pool, before the
        // fragment is torn down.
        new SendFileTask(this.parent.activity, path, Msg.MSG_TYPE[10]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        this.parent.activity.videoFragment.onDestroy();
        FragmentTransaction t = this.parent.activity.getFragmentManager().beginTransaction();
        t.remove(this.parent.activity.videoFragment);
        t.commit();
    }

    /**
     * 录像被取消
     */
    @Override
    public final void onCancel() {
        this.parent.activity.videoPlaying = false;
        this.parent.activity.findViewById(R.id.video).setVisibility(View.GONE);
        this.parent.activity.videoFragment.onDestroy();
        FragmentTransaction t = this.parent.activity.getFragmentManager().beginTransaction();
        t.remove(this.parent.activity.videoFragment);
        t.commit();
    }
}

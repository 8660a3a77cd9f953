/*
 * Sends the recorded video to every selected repost recipient in the background, while a loading
 * dialog is shown.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.entity.RepostEntity;

import java.util.Iterator;
import java.util.List;

final class SendRepostsTask extends AsyncTask<Object, Object, Void>
{
  LoadingDialog progressDialog;
  final ConversationFragment fragment;

  private SendRepostsTask(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * The byte argument is ignored; it only selects this overload, which delegates to the private
   * constructor.
   */
  SendRepostsTask(ConversationFragment fragment, byte unused)
  {
    this(fragment);
  }

  @Override
  protected final Void doInBackground(Object[] params)
  {
    // Sends to the recipients checked in the repost list; unlike FileDispatchRunnable, the first entry is
    // sent too.
    List<RepostEntity> list = this.fragment.repostAdapter.getSelected();
    Iterator<RepostEntity> iterator = list.iterator();
    while (iterator.hasNext())
    {
      RepostEntity entity = iterator.next();
      // A recipient of type "0" gets a file message that includes its display name, and every
      // other type gets an upload.
      if (!"0".equals(entity.getType()))
        this.fragment.chatHelper.uploadFile(this.fragment.videoPath, Msg.MSG_TYPE[10], entity.getId());
      else
        this.fragment.chatHelper.sendFileMessage(this.fragment.videoPath, Msg.MSG_TYPE[10], entity.getDisplayName(), entity.getId());
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Void result)
  {
    // progressDialog is created in onPreExecute, which always runs before this method, so it is
    // set by the time it is dismissed here.
    this.progressDialog.dismiss();
    // The record view is reset only after every send has returned.
    this.fragment.resetRecordView();
    super.onPostExecute(result);
  }

  @Override
  protected final void onPreExecute()
  {
    this.progressDialog = new LoadingDialog(this.fragment.getActivity(), R.string.repost_sending);
    this.progressDialog.show();
    super.onPreExecute();
  }
}

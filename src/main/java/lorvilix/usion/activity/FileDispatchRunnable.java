package lorvilix.usion.activity;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.entity.RepostEntity;

import java.util.List;

/**
 * Sends the video at fragment.videoPath to each stored repost target.
 */
final class FileDispatchRunnable
  implements Runnable
{
  final DispatchReceiver receiver;

  FileDispatchRunnable(DispatchReceiver receiver)
  {
    this.receiver = receiver;
  }

  @Override
  public final void run()
  {
    // Nothing is sent when there is no repost list or it has one checked entry or fewer.
    if (this.receiver.fragment.repostAdapter != null)
    {
      List<RepostEntity> list = this.receiver.fragment.repostAdapter.getSelected();
      if (list.size() > 1)
      {
        // The first entry is skipped.
        for (int i = 1; i < list.size(); i++)
        {
          // Type "0" also sends the display name; any other type, null included, sends by id only.
          if ("0".equals(list.get(i).getType()))
            this.receiver.fragment.chatHelper.sendFileMessage(this.receiver.fragment.videoPath, Msg.MSG_TYPE[10], list.get(i).getDisplayName(), list.get(i).getId());
          else
            this.receiver.fragment.chatHelper.uploadFile(this.receiver.fragment.videoPath, Msg.MSG_TYPE[10], list.get(i).getId());
        }
      }
    }
  }
}

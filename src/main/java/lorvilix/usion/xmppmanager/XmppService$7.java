package lorvilix.usion.xmppmanager;

import android.content.Intent;

import lorvilix.usion.activity.mail.entity.MailEntity;
import lorvilix.usion.activity.task.TaskEntity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.provider.DataItem;
import lorvilix.usion.provider.PlatformExtension;
import lorvilix.usion.provider.PlatformItem;
import lorvilix.usion.provider.TaskItem;
import lorvilix.usion.util.DateUtils;

import com.google.gson.Gson;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles messages carrying the "fd:im:usion:platform" extension. Platform id e0000003 goes to
 * mail handling and e0000004 to task handling; any other id is ignored.
 */
class XmppService$7
  implements PacketListener
{
  final XmppService service;

  XmppService$7(XmppService service)
  {
    this.service = service;
  }

  /**
   * Event type "1" stores a new mail through processTaskMail. Type "0" applies an operation to
   * mails already stored. Any other value does nothing.
   */
  private void processMailMessage(Message message, DataItem item)
  {
    // The sender is replaced by the item type, which is also the key for the stored conversation
    // used below.
    message.setFrom(item.type);
    message.setMessageType(item.type);
    String eventType = item.eventType;
    if ("1".equals(eventType))
    {
      // The default-language body is swapped for the mail payload before it is stored.
      message.removeBody(Message.getDefaultLanguage());
      message.setBody(item.readMail);
      this.service.processTaskMail(message, message.getTimestamp(), "lorvilix.wesion.mail.message", "mail");
    }
    else if ("0".equals(eventType))
    {
      String data = item.data;
      if (data != null)
      {
        try
        {
          JSONObject object = new JSONObject(data);
          // getInt and getJSONArray throw when a key is missing, so a malformed payload skips the
          // whole id list.
          int operateSign = object.getInt("OperateSign");
          JSONArray ids = object.getJSONArray("ids");
          if (ids != null)
          {
            int length = ids.length();
            for (int i = 0; i < length; i++)
            {
              String id = ids.getString(i);
              // Ids with no stored message are skipped. One broadcast is sent for each updated
              // mail.
              Msg msg = this.service.dbHelper.getMessageByIndex(item.type, id);
              // operate sign 3 marks the mail as deleted
              if ((msg != null) && (operateSign == 3))
              {
                MailEntity entity = this.service.dbHelper.parseMail(msg.getMsg());
                entity.isDeleted = true;
                msg.setMsg(entity.toString());
                this.service.dbHelper.updateMessage(msg, item.type);
                Intent intent = new Intent();
                intent.setAction("lorvilix.wesion.mail.message");
                this.service.sendBroadcast(intent);
              }
            }
          }
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Event type "1" stores the task as Gson JSON. Type "0" updates a stored task for operates 0, 1,
   * 3 and 4; operate 4 also marks it deleted.
   */
  private void processTaskMessage(Message message, TaskItem item)
  {
    message.setFrom(item.type);
    message.setMessageType(item.type);
    String eventType = item.eventType;
    if ("1".equals(eventType))
    {
      String json = new Gson().toJson(item.task);
      message.removeBody(Message.getDefaultLanguage());
      message.setBody(json);
      this.service.processTaskMail(message, message.getTimestamp(), "lorvilix.wesion.task.message", "task");
    }
    else if ("0".equals(eventType))
    {
      String operate = item.task.getOperate();
      if (("0".equals(operate)) || ("1".equals(operate)) || ("3".equals(operate)) || ("4".equals(operate)))
      {
        Msg msg = this.service.dbHelper.getMessageByIndex(item.type, item.task.getFlowid());
        // Without a timestamp the update always applies. Example: a stored date of 1000 and a
        // message time of 2000 give newer=true, and the stored date becomes 2000.
        String timestamp = message.getTimestamp();
        // only apply the operation when it is newer than the stored message
        boolean newer = true;
        if (timestamp != null)
        {
          long time = DateUtils.parseToMillis(timestamp, "yyyy-MM-dd HH:mm:ss");
          if (msg != null)
          {
            newer = msg.getDate() < time;
            msg.setDate(time);
          }
        }
        if ((msg != null) && (newer))
        {
          TaskEntity entity = this.service.dbHelper.parseTask(msg.getMsg());
          entity.setOperate(operate);
          if ("4".equals(operate))
            entity.isDeleted = true;
          msg.setMsg(new Gson().toJson(entity));
          this.service.dbHelper.updateMessage(msg, item.type);
          Intent intent = new Intent();
          intent.setAction("lorvilix.wesion.task.message");
          this.service.sendBroadcast(intent);
        }
      }
    }
  }

  @Override
  public void processPacket(Packet packet)
  {
    Message message = (Message)packet;
    PacketExtension extension = message.getExtension("fd:im:usion:platform");
    if ((extension != null) && (extension instanceof PlatformExtension))
    {
      PlatformExtension platformExtension = (PlatformExtension)extension;
      PlatformItem item = platformExtension.item;
      // The item is cast by platform id, so the provider must build a DataItem for mail and a
      // TaskItem for tasks.
      if ("e0000003".equals(platformExtension.platformId))
        processMailMessage(message, (DataItem)item);
      else if ("e0000004".equals(platformExtension.platformId))
        processTaskMessage(message, (TaskItem)item);
    }
  }
}

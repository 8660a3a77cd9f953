package lorvilix.usion.xmppmanager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Joins rooms on a pool thread. The room-list refresh is broadcast only when joinRooms finished
 * without throwing.
 */
class XmppService$JoinRoomsAsyncTask extends AsyncTask<Void, Integer, Boolean>
{
  final XmppService service;
  Context context;

  public XmppService$JoinRoomsAsyncTask(XmppService service, Context context)
  {
    this.service = service;
    this.context = context;
  }

  @Override
  protected Boolean doInBackground(Void... params)
  {
    try
    {
      this.service.joinRooms();
      return Boolean.valueOf(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return Boolean.valueOf(false);
  }

  @Override
  protected void onPostExecute(Boolean joined)
  {
    super.onPostExecute(joined);
    if (joined.booleanValue())
      this.service.sendBroadcast(new Intent("lorvilix.wesion.muc.refreshroomlist"));
  }
}

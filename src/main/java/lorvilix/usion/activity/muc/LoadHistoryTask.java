/*
 * Fetches room history from the server through activity.fetchRoomHistory in the background and
 * reports the outcome with toasts. XMPP and IllegalStateException failures yield null. A null
 * result, or a reply whose isEnabled is false, shows a failure message. An enabled reply with a
 * count of 0 shows a no-more-records message.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;

import lorvilix.usion.activity.muc.packet.RoomHistoryIQ;

import com.lorvilix.image.ToastUtil;

import org.jivesoftware.smack.XMPPException;

final class LoadHistoryTask extends AsyncTask
{

    final MultiUserChatActivity activity;
    private RoomHistoryIQ loadHistory()
    {
        RoomHistoryIQ roomHistoryIQ = null;
        try
        {
            roomHistoryIQ = activity.fetchRoomHistory();
        }
        catch(XMPPException e)
        {
            e.printStackTrace();
        }
        catch(IllegalStateException e)
        {
            e.printStackTrace();
        }
        return roomHistoryIQ;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return loadHistory();
    }

    protected final void onPostExecute(Object obj)
    {
    	RoomHistoryIQ iq = (RoomHistoryIQ)obj;
        super.onPostExecute(iq);
        // The pull-to-refresh spinner is stopped before any branch, so it ends in every case.
        activity.refreshLayout.setRefreshing(false);
        if(iq == null)
        {
            ToastUtil.show(activity.context, "获取聊天记录失败");
        } else
        if(iq.isEnabled())
        {
            // An enabled reply with a non-zero count shows no toast at all.
            if(iq.getCount() == 0)
                ToastUtil.show(activity.context, "没有更多记录");
        } else
        {
            ToastUtil.show(activity.context, "获取聊天记录失败");
        }
    }

    LoadHistoryTask(MultiUserChatActivity multiuserchatactivity)
    {
        activity = multiuserchatactivity;
    }
}

package lorvilix.usion.xmppmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import lorvilix.usion.packet.ReturnMessageIQ;
import lorvilix.usion.packet.UrlTypeIQ;
import lorvilix.usion.packet.UrlTypeIQ$NameSpace;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * Requests the client configuration over XMPP and stores the "response" value in preferences.
 */
class XmppService$21
extends AsyncTask<String, Integer, IQ> {
    final XmppService service;
    final Context context;

    XmppService$21(XmppService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    protected IQ doInBackground(String ... arrstring) {
        UrlTypeIQ object = new UrlTypeIQ();
        object.setType(IQ.Type.GET);
        object.setNameSpace(UrlTypeIQ$NameSpace.CLIENT_CONFIG);
        try {
            // Being disconnected throws inside the try, so the task yields null.
            if (!XmppConnection.getConnection().isConnected()) {
                throw new IllegalStateException(service.getResources().getString(2131099877));
            }
            // The collector is created before sending so a fast reply is not missed.
            PacketCollector collector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(object.getPacketID()));
            XmppConnection.getConnection().sendPacket(object);
            // Waits up to 10 seconds. A timeout or error reply is turned into an exception and the
            // task yields null.
            IQ result = (IQ)collector.nextResult(10000L);
            collector.cancel();
            if (result == null) {
                throw new XMPPException(service.getResources().getString(2131099886));
            }
            if (result.getType() == IQ.Type.ERROR) {
                throw new XMPPException(result.getError());
            }
            return result;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(IQ iq) {
        // This cast assumes the reply is parsed as ReturnMessageIQ. A null result does nothing.
        ReturnMessageIQ object = (ReturnMessageIQ)iq;
        if (object != null) {
            System.out.println(object.results.toString());
            try {
                // A missing "response" key throws and is only logged. An empty value is not saved.
                String string = object.results.get("response").toString();
                if (string != null && string.length() > 0) {
                    // Saved under "urlType" in the private "sp_urlType" preferences.
                    SharedPreferences sharedPreferences = this.context.getSharedPreferences("sp_urlType", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("urlType", object.results.get("response").toString());
                    editor.commit();
                    System.out.println(sharedPreferences.getString("urlType", ""));
                }
                return;
            }
            catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }
    }
}

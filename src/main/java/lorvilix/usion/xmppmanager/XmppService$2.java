package lorvilix.usion.xmppmanager;

import android.content.Context;
import android.content.Intent;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a contact's vCard avatar, caches the image bytes in the cache directory and broadcasts
 * an avatar update.
 */
final class XmppService$2 implements Runnable
{

    XmppService$2(Context context, String jid)
    {
        this.context = context;
        this.jid = jid;
    }

    @Override
    public final void run()
    {
    	
        try
        {
            ChatDatabase db = new ChatDatabase(context, ChatUtils.getUserJid(context)+".db");
            XMPPConnection connection = XmppConnection.connection;
            VCard card = new VCard();
       
            // The vCard provider is registered before load so the reply parses as a VCard.
            ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp", new VCardProvider());

            String hash = db.getAvatarHash(jid);
            
            // ask the server first whether the stored avatar needs refreshing
            if(hash != null){
                String url = String.format(UsionApplication.avatarCheckUrl, new Object[]{
                        ChatUtils.getUsernameFromJid(jid), hash
                });
                url = HttpUtils.request(url, null);
                try {
                    JSONObject obj = new JSONObject(url);
                    if(!obj.optBoolean("result"))
                        return;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
                
            card.load(connection, jid);

            if(card.getAvatar() != null)
            {
                File cache = new File(UsionApplication.cacheDir);
                if(!cache.exists())
                {
                    // mkdir creates only the last directory level.
                    cache.mkdir();
                }
                
                hash = card.getAvatarHash();
                // The file name is jid plus hash, so a new hash writes a new file next to the old
                // one.
                String filename = jid+hash;
                // The hash is stored before the image is written.
                db.saveAvatarHash(jid, hash);
                
                File f = new File(UsionApplication.cacheDir, filename);
                OutputStream os = new FileOutputStream(f);
                os.write(card.getAvatar());
                os.close();

                Intent intent = new Intent();
                intent.setAction("lorvilix.wesion.avatar.update");
                context.sendBroadcast(intent);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final Context context;
    final String jid;

}

/*
 * Sends chat traffic over the XMPP connection and moves files to a server. Text and revoke
 * messages go through a chat, and group messages through a MultiUserChat; each waits up to 15 s
 * for a packet with the same id. uploadFile and sendFileMessage save a pending row and ask the
 * server for an upload slot. A granted slot goes to XmppService.processUpload, or, when the server
 * reports the file as already uploaded, to UploadResultTask. upload streams the bytes for a slot,
 * dispatches the resulting file id and writes the status back. init must run first, because every
 * method reads the static context and storage it sets; the one-argument init leaves storage
 * unchanged.
 */
package lorvilix.usion.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.MucRoomManager;
import lorvilix.usion.core.SignUtil;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.packet.FileDispatchIQ;
import lorvilix.usion.packet.FileUploadIQ;
import lorvilix.usion.provider.FileUploadProvider.FileUploadRevIQ;
import lorvilix.usion.provider.Revoke;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;
import com.ixretro.util.StreamConverter;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;
import java.util.UUID;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class RawMessageSender
{

    /**
     * Shared by every instance and by UploadResultTask; the most recent init call sets it.
     */
    static Context context;
    /**
     * Stays null until the two-argument init runs, and every method that saves or loads rows needs
     * it.
     */
    static ChatDatabase storage = null;

    public static RawMessageSender init(Context appContext)
    {
        context = appContext;
        return new RawMessageSender();
    }

    public static RawMessageSender init(Context appContext, ChatDatabase database)
    {
        context = appContext;
        storage = database;
        return new RawMessageSender();
    }

    /**
     * Sends the file of the row the upload slot belongs to (iq.getFileSize() is its row id,
     * iq.getUploadTarget() the peer) as one multipart POST, part "file", to the slot's URL
     * (iq.getFileUploadPath()). Progress is broadcast about every 500 ms; the upload stops when the
     * row leaves the sending state (STATUS[3]). The server answers {status, msg}: on success msg
     * is the file id, which becomes the row's file UUID and message id and is dispatched; any
     * failure marks the row STATUS[2]. The row is then written back and broadcast.
     */
    public final void upload(FileUploadRevIQ iq)
    {
        // The peer's bare user name, used as the key when the row is written back.
        String receiver = ChatUtils.getUsernameFromJid(iq.getUploadTarget());
        // a tech session's row is in the technique table, under its message id (iq.getUploadUrl())
        boolean tech = iq.getUploadTarget().contains(Msg.TYPE[7]);
        // If the row no longer exists, the method returns without any upload or broadcast.
        Msg msg = tech ? storage.getTechniqueMessageByMessageId(iq.getUploadUrl()) : storage.getMessageById(iq.getFileSize());
        if(msg == null)
            return;
        File file = new File(msg.getFilePath());
        HttpURLConnection connection = null;
        DataOutputStream out = null;
        InputStream in = null;
        try
        {
            String boundary = UUID.randomUUID().toString();
            // The open connection is added to the service's conns collection and removed again
            // after the response and in finally.
            connection = (HttpURLConnection)new URL(iq.getFileUploadPath()).openConnection();
            if(XmppService.instance != null)
                XmppService.instance.conns.add(connection);
            // Only a 5 s read timeout is set here; no connect timeout is set.
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            connection.setRequestProperty("Connection", "close");
            // Chunked streaming lets HttpURLConnection send the body as it is written, instead of
            // buffering the whole file first to learn its length.
            connection.setChunkedStreamingMode(212144);
            out = new DataOutputStream(connection.getOutputStream());
            // A single part named "file", carrying the file's own name; no text fields come before
            // it.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data;name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n"
                    + "Content-Transfer-Encoding: binary\r\n\r\n").getBytes());
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            // For an empty file the loop body never runs, so progress is never divided by a total
            // of zero.
            long total = file.length();
            long sent = 0L;
            long lastBroadcast = System.currentTimeMillis();
            boolean aborted = false;
            int read;
            // After each 1 KB chunk the row is read again. If it was deleted or is no longer
            // STATUS[3], aborted is set and the loop ends once that chunk is written.
            while(!aborted && (read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
                sent += read;
                Msg current = tech ? storage.getTechniqueMessageByMessageId(iq.getUploadUrl()) : storage.getMessageById(msg.getRowid());
                aborted = current == null || !Msg.STATUS[3].equalsIgnoreCase(current.getStatus());
                // Progress is a percentage and is broadcast at most about once every 500 ms. For
                // example, 307200 of 1228800 bytes gives 307200*100.0/1228800 = 25.0.
                if(System.currentTimeMillis() - lastBroadcast > 500L)
                {
                    msg.setProgress(sent * 100.0 / total);
                    Intent intent = new Intent("lorvilix.wesion.chat.filestatus.update");
                    intent.putExtra("msg", msg);
                    context.sendBroadcast(intent);
                    lastBroadcast = System.currentTimeMillis();
                }
            }
            in.close();
            out.write("\r\n".getBytes());
            // When the loop was aborted, the closing '--boundary--' line is not written, so the
            // body ends without its final delimiter.
            if(!aborted)
                out.write(("--" + boundary + "--\r\n").getBytes());
            out.flush();
            out.close();
            String response = "";
            // A non-200 status leaves response empty, and new JSONObject("") then throws
            // JSONException, which marks the row STATUS[2].
            if(connection.getResponseCode() == 200)
            {
                InputStream responseStream = connection.getInputStream();
                response = StreamConverter.convertStreamToString(responseStream);
                responseStream.close();
            }
            connection.disconnect();
            if(XmppService.instance != null)
                XmppService.instance.conns.remove(connection);
            JSONObject json = new JSONObject(response);
            // The server reply must contain a boolean status; on success its msg field is the file
            // id.
            if(json.optBoolean("status"))
            {
                String fileId = json.optString("msg");
                msg.setProgress(100D);
                msg.setStatus(Msg.STATUS[0]);
                msg.setFileUUID(fileId);
                msg.setMessageID(fileId);
                // Throws IllegalStateException when the connection is down. That exception is
                // caught below, so the row is marked STATUS[2] even though its bytes reached the
                // server.
                sendFileDispatch(fileId);
            } else
            {
                msg.setStatus(Msg.STATUS[2]);
            }
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
        }
        catch(IllegalStateException illegalstateexception)
        {
            illegalstateexception.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
        }
        finally
        {
            // Releases the streams and the connection on every path, including exceptions thrown
            // in the middle of the copy.
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
            if(connection != null)
            {
                connection.disconnect();
                if(XmppService.instance != null)
                    XmppService.instance.conns.remove(connection);
            }
        }
        // Technique rows are upserted under their message id and other rows are updated by row id.
        // The broadcast that follows carries the row's final status to listeners.
        if(tech)
            storage.upsertTechniqueMessage(msg, receiver, iq.getUploadUrl());
        else
            storage.updateMessageByRowId(msg, receiver);
        Intent intent = new Intent("lorvilix.wesion.chat.filestatus.update");
        intent.putExtra("msg", msg);
        context.sendBroadcast(intent);
    }

    /**
     * Sends a FileDispatchIQ carrying the file id. When the connection is down it throws
     * IllegalStateException with a localized message; upload and UploadResultTask catch it and
     * treat it as a failure.
     */
    public static void sendFileDispatch(String fileId)
    {
        FileDispatchIQ dispatch = new FileDispatchIQ();
        dispatch.setFileId(fileId);
        if(!XmppConnection.getConnection().isConnected())
        {
            throw new IllegalStateException(context.getResources().getString(R.string.connection_not_established));
        } else
        {
            XmppConnection.getConnection().sendPacket(dispatch);
            return;
        }
    }

    /**
     * to is the peer JID and msg is the message being revoked. A fresh uppercase UUID is the packet
     * id, so the collector matches only traffic for this packet. Returns true only if a packet
     * with that id arrives within 15 s.
     */
    public static boolean sendRevoke(Msg msg, String to) throws XMPPException
    {
        String packetId = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
        Message message = new Message();
        message.setPacketID(packetId);
        message.setFromname(ChatUtils.getName(context));
        DeliveryReceiptManager.addDeliveryReceiptRequest(message);
        // The Revoke extension carries the id of the message being revoked, not the new packet id.
        message.addExtension(new Revoke(msg.getMessageID()));
        return sendChat(to, message);
    }

    /**
     * Sends message in a chat with the JID to and waits up to 15 s for a packet with its id. The
     * collector is created before sending so that a fast reply is not missed, and cancelled on
     * both the reply path and the timeout path.
     */
    private static boolean sendChat(String to, Message message) throws XMPPException
    {
        org.jivesoftware.smack.PacketCollector packetcollector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(message.getPacketID()));
        try
        {
            XmppConnection.getConnection().getChatManager().createChat(to, null).sendMessage(message);
            return packetcollector.nextResult(15000L) != null;
        }
        finally
        {
            packetcollector.cancel();
        }
    }

    /**
     * text is the body, msgType the message type, messageId the packet id and database key, to the recipient JID.
     * The final XML is stored before sending. Waits up to 15 s for a packet with the same id.
     */
    public static boolean sendChatMessage(String text, String msgType, String messageId, String to) throws XMPPException
    {
        Message message = new Message(text, org.jivesoftware.smack.packet.Message.Type.chat);
        message.setPacketID(messageId);
        message.setTo(to);
        message.setRealFrom(ChatUtils.getUserJid(context));
        message.setMessageType(msgType);
        message.setFromname(ChatUtils.getName(context));
        // For MSG_TYPE[5], text has the form 'nickname/body': 'Ann/hello' sets the nickname to Ann
        // and the body to hello. Only the first two parts of the split are used, so 'a/b/c' gives
        // the body b, and text with no '/' throws ArrayIndexOutOfBoundsException.
        if(msgType.equals(Msg.MSG_TYPE[5]))
        {
            message.addBody("", text.split("/")[1]);
            message.setNickname(text.split("/")[0]);
        } else
        {
            message.addBody("", text);
        }
        ContentValues contentvalues = new ContentValues();
        // The XML is captured before the receipt request is added, so the stored copy does not
        // contain that extension.
        contentvalues.put("message_xml", message.toXML());
        // The row is found by messageId, so a row with that id must already have been saved; this
        // needs storage from the two-argument init.
        storage.updateMessageByMessageId(messageId, contentvalues);
        DeliveryReceiptManager.addDeliveryReceiptRequest(message);
        return sendChat(to, message);
    }

    /**
     * Same id and 15 s wait rules as sendChatMessage, but sent through the MultiUserChat, with to
     * turned into a service JID. Nothing is written to storage.
     */
    public static boolean sendGroupMessage(String text, String msgType, String messageId, String to, MultiUserChat room) throws XMPPException
    {
        // Group messages are addressed to the room's service JID, not to the JID that was passed
        // in.
        Message message = new Message(ChatUtils.toServiceJid(to), org.jivesoftware.smack.packet.Message.Type.groupchat);
        message.setPacketID(messageId);
        message.setRealFrom(ChatUtils.getUserJid(context));
        // Applies the same 'nickname/body' split as sendChatMessage when the type is MSG_TYPE[5].
        if(msgType.equals(Msg.MSG_TYPE[5]))
        {
            message.addBody("", text.split("/")[1]);
            message.setNickname(text.split("/")[0]);
        } else
        {
            message.addBody("", text);
        }
        message.setMessageType(msgType);
        // The collector is created before the message is sent, so a fast echo carrying this id is
        // not missed.
        org.jivesoftware.smack.PacketCollector packetcollector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(messageId));
        Message reply;
        try
        {
            room.sendMessage(message);
            reply = (Message)packetcollector.nextResult(15000L);
        }
        finally
        {
            packetcollector.cancel();
        }
        return reply != null;
    }

    /**
     * Reads one message's XML into a new Msg and stops at the first closing message tag. The
     * message tag's attributes give realFrom and fromname. A follow element holding JSON
     * overwrites messageType, realFrom and fromname, and puts orgId into postnum. postnum, control
     * and data set their own fields from their text.
     */
    public static Msg parseMessage(String xml)
        throws IOException, JSONException, XmlPullParserException
    {
        org.xmlpull.v1.XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        org.xmlpull.v1.XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        Msg msg = new Msg();
        boolean done = false;
        while(!done) 
        {
            switch(parser.next())
            {
            default:
                break;

            // 3 is XmlPullParser.END_TAG.
            case 3: // '\003'
                if(parser.getName().equals("message"))
                    done = true;
                break;

            // 2 is XmlPullParser.START_TAG.
            case 2: // '\002'
                String tag = parser.getName();
                if("message".equals(tag))
                {
                    msg.setRealFrom(parser.getAttributeValue("", "realFrom"));
                    msg.setFromName(parser.getAttributeValue("", "fromname"));
                } else
                if("postnum".equals(tag))
                    msg.setPostnum(parser.nextText());
                else
                if("follow".equals(tag))
                {
                    // getString throws JSONException if any of the four keys is missing, which
                    // aborts the whole parse.
                    JSONObject follow = new JSONObject(parser.nextText());
                    String messageType = follow.getString("messageType");
                    String fromName = follow.getString("fromname");
                    String realFrom = follow.getString("realFrom");
                    String orgId = follow.getString("orgId");
                    msg.setMsgType(messageType);
                    msg.setRealFrom(realFrom);
                    msg.setFromName(fromName);
                    msg.setPostnum(orgId);
                } else
                if("control".equals(tag))
                    msg.setControl(parser.nextText());
                else
                if("body".equals(tag))
                {
                    // Body text is never read; the control check only decides which break is
                    // taken.
                    if(msg.getControl() != null)
                        break;
                } else
                if("data".equals(tag))
                    msg.setData(parser.nextText());
                break;
            }
        }
        return msg;
    }

    /**
     * path is the local file path, msgType the message type, roomJid the group address. A pending row
     * (STATUS[3]) is saved before the server is asked for an upload slot. Any exception, including
     * no connection, marks the row STATUS[2].
     */
    public final void uploadFile(String path, String msgType, String roomJid)
    {
        String serviceJid = ChatUtils.toServiceJid(roomJid);
        MucRoomManager.getInstance();
        // The row is built from the service JID joined with the room directory, the file's name,
        // the current time, FROM_TYPE[1], the type, pending STATUS[3], the path, TYPE[5] and the
        // user's JID.
        Msg msg = new Msg((new StringBuilder(String.valueOf(serviceJid))).append("/").append(MucRoomManager.getRoomDirectory(context)).toString(), new File(path).getName(), System.currentTimeMillis(), Msg.FROM_TYPE[1], msgType, Msg.STATUS[3], "", path, Msg.TYPE[5], ChatUtils.getUserJid(context));
        // The message id is an uppercase random UUID.
        msg.setMessageID(UUID.randomUUID().toString().toUpperCase(Locale.getDefault()));
        msg.setIsRead(1);
        // The row is saved first so that its id can be placed in the slot and the row found again
        // after the upload.
        msg.setRowid(storage.saveMessage(msg, ChatUtils.getUsernameFromJid(roomJid)));
        try
        {
            FileUploadIQ request = new FileUploadIQ();
            File file = new File(msg.getFilePath());
            String fileName = msg.getMsg();
            request.setUploadType("2");
            request.setFileName(fileName);
            request.setRecipient(ChatUtils.toServiceJid(roomJid));
            request.setSize(file.length());
            request.setFileMd5(SignUtil.getFileMd5(msg.getFilePath()));
            request.setFileType("1");
            // The values are inserted into the attached JSON without escaping.
            request.setAttached(String.format("{\"messageType\":\"%s\",\"realfrom\":\"%s\"}", new Object[] {
                msg.getMsgType(), ChatUtils.getUserJid(context)
            }));
            if(Msg.MSG_TYPE[10].equals(msg.getMsgType()))
                request.setRemark("video");
            XMPPConnection connection = XmppConnection.getConnection();
            if(connection.isConnected())
            {
                // Blocks for up to Smack's packet reply timeout while waiting for the slot.
                FileUploadRevIQ slot = (FileUploadRevIQ)XmppConnection.request(connection, request, SmackConfiguration.getPacketReplyTimeout());
                if(slot == null)
                    throw new XMPPException("No response from the server.");
                if(slot.getType() == org.jivesoftware.smack.packet.IQ.Type.ERROR)
                    throw new XMPPException(slot.getError());
                boolean accepted = slot.getResult();
                boolean alreadyUploaded = slot.isUploaded();
                if(accepted)
                {
                    // The slot carries the room JID and, in setFileSize, the local row id, which
                    // is how upload and UploadResultTask find the row again.
                    slot.setUploadTarget(roomJid);
                    slot.setFileSize(msg.getRowid());
                    // When the slot reports isUploaded, no bytes are sent; UploadResultTask
                    // dispatches the file and marks the row as sent.
                    if(!alreadyUploaded)
                    {
                        // If XmppService.instance is null this throws NullPointerException, which
                        // the catch below turns into STATUS[2].
                        XmppService.instance.processUpload(slot);
                    } else
                    {
                        (new UploadResultTask(RawMessageSender.this,slot)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                } else
                {
                    throw new XMPPException("File upload was not accepted by the server.");
                }
            } else
            {
                throw new IllegalStateException(context.getResources().getString(R.string.connection_not_established));
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
            storage.updateMessage(msg, ChatUtils.getUsernameFromJid(roomJid));
        }
    }

    /**
     * path is the file path, msgType the type, realFrom the realFrom, to the recipient JID, passed on unchanged.
     * Unlike uploadFile, it sends fileType "2", puts fromname in the attached JSON, and sets the
     * message id into uploadUrl.
     */
    public final void sendFileMessage(String path, String msgType, String realFrom, String to)
    {
    	
        // The row is built from the user's JID, the file's name, the current time, FROM_TYPE[1],
        // the type, pending STATUS[3], the path and TYPE[0].
        Msg msg = new Msg(ChatUtils.getUserJid(context), new File(path).getName(), System.currentTimeMillis(), Msg.FROM_TYPE[1], msgType, Msg.STATUS[3], "", path, Msg.TYPE[0]);
        
        msg.setMessageID(UUID.randomUUID().toString().toUpperCase(Locale.getDefault()));
        msg.setIsRead(1);
        msg.setRealFrom(realFrom);
        msg.setRowid(storage.saveMessage(msg, ChatUtils.getUsernameFromJid(to)));
        // Tells list adapters to refresh, so the pending row shows before the slot request is
        // sent.
        Intent intent = new Intent("lorvilix.wesion.adapter.notifyDataSetChanged");
        context.sendBroadcast(intent);
        try
        {
            FileUploadIQ request = new FileUploadIQ();
            File file = new File(msg.getFilePath());
            storage.updateMessage(msg, ChatUtils.getUsernameFromJid(to));
            String fileName = msg.getMsg();
            request.setUploadType("2");
            request.setFileName(fileName);
            request.setRecipient(to);
            request.setSize(file.length());
            request.setFileMd5(SignUtil.getFileMd5(msg.getFilePath()));
            
            request.setFileType("2");
            
            // The display name goes through ChatUtils.escapeJson; messageType is inserted as it
            // is.
            request.setAttached(String.format("{\"messageType\":\"%s\",\"fromname\":\"%s\"}", new Object[] {
                msg.getMsgType(), ChatUtils.escapeJson(ChatUtils.getName(context))
            }));
            if(Msg.MSG_TYPE[10].equals(msg.getMsgType()))
                request.setRemark("video");
            XMPPConnection connection = XmppConnection.getConnection();
            if(connection.isConnected())
            {
                FileUploadRevIQ slot = (FileUploadRevIQ) XmppConnection.request(connection, request, SmackConfiguration.getPacketReplyTimeout());
                if(slot == null)
                    throw new XMPPException("No response from the server.");
                if(slot.getType() == org.jivesoftware.smack.packet.IQ.Type.ERROR)
                    throw new XMPPException(slot.getError());
                boolean accepted = slot.getResult();
                boolean alreadyUploaded = slot.isUploaded();
                if(accepted)
                {
                    slot.setUploadTarget(to);
                    slot.setFileSize(msg.getRowid());
                    // upload uses this message id to look up rows in the technique table when the
                    // target contains TYPE[7].
                    slot.setUploadUrl(msg.getMessageID());
                    if(!alreadyUploaded)
                    {
                        XmppService.instance.processUpload(slot);
                    } else
                    {
                        (new UploadResultTask(RawMessageSender.this,slot)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                } else
                {
                    throw new XMPPException("File upload was not accepted by the server.");
                }
            } else
            {
                throw new IllegalStateException(context.getResources().getString(R.string.connection_not_established));
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
            storage.updateMessage(msg, ChatUtils.getUsernameFromJid(to));
        }
    }
}
